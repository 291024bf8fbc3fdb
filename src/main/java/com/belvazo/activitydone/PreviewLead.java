/*
 * Shows the static lead_preview layout with no data filled in; it is the screen the leads list
 * opens.
 */
package com.belvazo.activitydone;

import android.app.Activity;
import android.os.Bundle;

import com.galterex.genericapp.R;

public class PreviewLead extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lead_preview);
	}
}
