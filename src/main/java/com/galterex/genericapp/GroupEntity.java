/*
 * Plain data holder: a named group with a list of named items, each carrying its own EditText
 * field.
 */
package com.galterex.genericapp;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class GroupEntity {
	
	  public String Name;
	  public List < GroupItemEntity > GroupItemCollection = new ArrayList < GroupItemEntity >();
	  
	  public class GroupItemEntity {
	      public String Name;
	     public EditText textBox;

	}

}
