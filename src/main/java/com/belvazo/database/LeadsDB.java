/*
 * Keeps a local SQLite store of leads, their contacts, follow-up notes and a list of sales stages,
 * and tracks local changes with two flag columns, is_deleted and is_modified. Writers take lists
 * of string maps whose keys match the column names, and readers return rows as new lists of string
 * maps, often with the same keys, so a map read here can be edited and passed back. Each public
 * method opens its own database handle through the helper and closes it before returning, so calls
 * hold no handle or cursor between them. Callers find pending work with the server_id and flag
 * queries, send it, and then clear or delete the matching rows.
 */
package com.belvazo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One helper owns the database file and the schema of all four tables; every method below builds
 * its SQL from the column-name constants, so renaming a constant renames the column for each table
 * that uses it.
 */
public class LeadsDB extends SQLiteOpenHelper {
    /**
     * Raising this number makes the helper call onUpgrade on existing installs, which drops and
     * rebuilds every table, so all local rows, including any flagged but not yet sent, are lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "local_db";
    private static final String ID = "id";
    private static final String LEAD_NAME = "lead_name";
    private static final String ADDRESS = "address";
    private static final String CITY = "city";
    private static final String STATE = "state";
    private static final String ZIP = "zip";
    private static final String REMARKS = "remarks";
    /**
     * Holds the same column name as REMARKS, so both constants refer to one remarks column.
     */
    private static final String FOLLOWUP_REMARKS = "remarks";
    private static final String CONTACT_NAME = "contact_name";
    private static final String DESIGNATION = "designation";
    private static final String DEPARTMENT = "department";
    /**
     * Both the column and the map key read by the contact writers use this exact spelling, so a
     * change must be made in the schema and in every caller's map keys together.
     */
    private static final String DECISION_MAKER = "decison_maker";
    private static final String MOBILE1 = "mobile1";
    private static final String MOBILE2 = "mobile2";
    private static final String LANDLINE1 = "landline1";
    private static final String LANDLINE2 = "landline2";
    private static final String EMAIL1 = "email1";
    private static final String EMAIL2 = "email2";
    private static final String LEAD_ID = "lead_id";
    private static final String FOLLOWUP_DATE = "followup_date";
    private static final String NEXT_FOLLOWUP_DATE = "next_followup_date";
    private static final String SALES_STAGES = "sales_stages";
    private static final String SERVER_ID = "server_id";
    private static final String IS_DELETED = "is_deleted";
    private static final String IS_MODIFIED = "is_modified";
    private static final String SALES_STAGE_NAME = "sales_stage_name";
    /**
     * The leads and contacts tables are named by these constants, but most queries below spell the
     * table names as literals, so renaming a table means editing those strings too.
     */
    private static final String MANAGE_LEAD = "leads";
    private static final String MANAGE_CONTACT = "contacts";
    Cursor cursor1;
    boolean exists;
    private static final String FOLLOWUP = "followup";
    /**
     * Opening is lazy: the database file and tables are created only when the first
     * getReadableDatabase or getWritableDatabase call runs onCreate.
     */
    public LeadsDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the cursor indexes the readers use: id 0, lead_name 1, address
        // 2, city 3, state 4, zip 5, sales_stages 6, remarks 7, server_id 8, is_deleted 9,
        // is_modified 10. Inserting a column before remarks shifts every hard-coded index below.
        String CREATE_MANAGE_LEAD_TABLE = "CREATE TABLE " + MANAGE_LEAD + "("
                + ID + " INTEGER PRIMARY KEY,"+ LEAD_NAME+ " TEXT,"+ ADDRESS + " TEXT,"+ CITY + " TEXT,"+ STATE + " TEXT,"+ ZIP + " TEXT,"+ SALES_STAGES + " TEXT,"+ REMARKS + " TEXT," + SERVER_ID + " TEXT, "+IS_DELETED + " NUMERIC DEFAULT 0,"+IS_MODIFIED + "  NUMERIC DEFAULT 0"+")";

        // Contact column indexes used by the readers: id 0, contact_name 1, designation 2 through
        // email2 10, lead_id 11, server_id 12, is_deleted 13, is_modified 14. lead_id is stored as
        // TEXT, so lookups compare it as a string.
        String CREATE_MANAGE_CONTACT_TABLE = "CREATE TABLE " + MANAGE_CONTACT + "("
                + ID + " INTEGER PRIMARY KEY,"+ CONTACT_NAME+ " TEXT,"+ DESIGNATION + " TEXT,"+ DEPARTMENT + " TEXT,"+ DECISION_MAKER + " TEXT,"+ MOBILE1 + " TEXT,"+ MOBILE2 + " TEXT,"+ LANDLINE1 + " TEXT,"
                + LANDLINE2 + " TEXT,"+ EMAIL1 + " TEXT,"+ EMAIL2 + " TEXT,"+ LEAD_ID + " TEXT," + SERVER_ID + " TEXT, "+IS_DELETED + " NUMERIC DEFAULT 0,"+IS_MODIFIED + "  NUMERIC DEFAULT 0"+")";

        // The follow-up table has no server_id column, so its rows are told apart only by id,
        // lead_id and the is_modified flag; readers use next_followup_date at index 3 and remarks
        // at 4.
        String CREATE_FOLLOWUP_TABLE = "CREATE TABLE " + FOLLOWUP + "("
                + ID + " INTEGER PRIMARY KEY,"+ FOLLOWUP_DATE+ " TEXT,"+ LEAD_ID + " TEXT,"+ NEXT_FOLLOWUP_DATE + " TEXT,"+ REMARKS + " TEXT, "+IS_DELETED + " NUMERIC DEFAULT 0,"+IS_MODIFIED + "  NUMERIC DEFAULT 0"+")";

        // Sales stages keep only a name at index 1 and a server_id at index 2; they have no flag
        // columns and are never cleared by resetTables.
        String CREATE_SALES_STAGES_TABLE = "CREATE TABLE " + SALES_STAGES + "("
                + ID + " INTEGER PRIMARY KEY,"+ SALES_STAGE_NAME+ " TEXT,"+ SERVER_ID+ " TEXT"+")";

        // Runs once per new database file inside the helper's own transaction; if any statement
        // fails, none of the four tables is created.
        db.execSQL(CREATE_MANAGE_LEAD_TABLE);
        db.execSQL(CREATE_MANAGE_CONTACT_TABLE);
        db.execSQL(CREATE_FOLLOWUP_TABLE);
        db.execSQL(CREATE_SALES_STAGES_TABLE);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DROP TABLE IF EXISTS lets the upgrade run even when a table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + MANAGE_LEAD);
        db.execSQL("DROP TABLE IF EXISTS " + MANAGE_CONTACT);
        db.execSQL("DROP TABLE IF EXISTS " + FOLLOWUP);
        db.execSQL("DROP TABLE IF EXISTS " + SALES_STAGES);
        // Rebuilds the tables through the same code path as a fresh install, so the schema after
        // an upgrade always matches onCreate.
        onCreate(db);
    }

    public void addUser(String name, String remarks) {
        // Inserts two fixed sample leads with set names, stages, remarks and server ids 1 and 2,
        // whatever arguments are passed; address, city, state and zip stay NULL and both flags
        // take their default of 0.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LEAD_NAME, "Example Traders Ltd");
        values.put(SALES_STAGES, "Customer");
        values.put(REMARKS, "busy");
        values.put(SERVER_ID, "1");
        // The rowid returned by insert is discarded, and so is the -1 returned when an insert
        // fails.
        db.insert("leads", null, values);

        ContentValues value1 = new ContentValues();
        value1.put(LEAD_NAME, "Demo Store");
        value1.put(SALES_STAGES, "Customer");
        value1.put(REMARKS, "call later");
        value1.put(SERVER_ID, "2");
        db.insert("leads", null, value1);
        db.close();
    }
// Adding data to lead table
    public void addLead(ArrayList<HashMap<String, String>> add_leads) {
        // Inserts one lead row per map, in list order, and SQLite gives each one the next INTEGER
        // PRIMARY KEY. An empty list opens and closes the database without writing anything.
        SQLiteDatabase db = this.getWritableDatabase();
        for(int i = 0; i < add_leads.size(); i++) {
            HashMap<String, String> add_lead_value = add_leads.get(i);
            ContentValues values = new ContentValues();
            // A key missing from the map makes get return null, and ContentValues stores that as
            // SQL NULL, so for example a map with no server_id entry leaves that column NULL
            // rather than the empty string.
            values.put(LEAD_NAME, add_lead_value.get("lead_name"));
            values.put(ADDRESS, add_lead_value.get("address"));
            values.put(CITY, add_lead_value.get("city"));
            values.put(STATE, add_lead_value.get("state"));
            values.put(ZIP, add_lead_value.get("zip"));
            values.put(SALES_STAGES, add_lead_value.get("sales_stages"));
            values.put(REMARKS, add_lead_value.get("remarks"));
            values.put(SERVER_ID, add_lead_value.get("server_id"));
            // is_deleted and is_modified are not set, so each new row takes the column default 0.
            db.insert("leads", null, values);
        }
        // Closing after the loop, not inside it, keeps one handle open for the whole batch; each
        // insert still commits on its own because no transaction is opened.
        db.close();
    }
    public void addFollowup(ArrayList<HashMap<String, String>> add_followup) {
        // Stores follow-ups as already matching the other side: is_modified is written as 0, while
        // offline_addFollowup writes 1 for the same fields.
        SQLiteDatabase db = this.getWritableDatabase();
        for(int i = 0; i < add_followup.size(); i++) {
            HashMap<String, String> add_followup_value = add_followup.get(i);
            ContentValues values = new ContentValues();
            values.put(FOLLOWUP_DATE, add_followup_value.get("followup_date"));
            values.put(NEXT_FOLLOWUP_DATE, add_followup_value.get("next_followup_date"));
            values.put(REMARKS, add_followup_value.get("remarks"));
            values.put(LEAD_ID, add_followup_value.get("lead_id"));
            // An explicit 0 here has the same effect as the column default, but it makes the
            // pairing with offline_addFollowup visible.
            values.put(IS_MODIFIED,0);
            db.insert("followup", null, values);
        }
        db.close();
    }

    public void offline_addFollowup(ArrayList<HashMap<String, String>> add_followup) {
        // Identical to addFollowup except that each row gets is_modified 1, which marks it as a
        // local change that still has to be sent.
        SQLiteDatabase db = this.getWritableDatabase();
        for(int i = 0; i < add_followup.size(); i++) {
            HashMap<String, String> add_followup_value = add_followup.get(i);
            ContentValues values = new ContentValues();
            values.put(FOLLOWUP_DATE, add_followup_value.get("followup_date"));
            values.put(NEXT_FOLLOWUP_DATE, add_followup_value.get("next_followup_date"));
            values.put(REMARKS, add_followup_value.get("remarks"));
            values.put(LEAD_ID, add_followup_value.get("lead_id"));
            values.put(IS_MODIFIED,1);
            db.insert("followup", null, values);
        }
        db.close();
    }
    public void updateFollowup(ArrayList<HashMap<String, String>> update_followup,String strFilter,boolean offline) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the first map in the list is read; an empty list throws IndexOutOfBoundsException
        // before anything is written.
        HashMap<String, String> add_followup_value = update_followup.get(0);
        ContentValues values = new ContentValues();
        values.put(FOLLOWUP_DATE, add_followup_value.get("followup_date"));
        values.put(NEXT_FOLLOWUP_DATE, add_followup_value.get("next_followup_date"));
        values.put(REMARKS, add_followup_value.get("remarks"));
        values.put(LEAD_ID, add_followup_value.get("lead_id"));
        // The offline flag decides whether this edit is left pending (1) or recorded as matching
        // the other side (0).
        values.put(IS_MODIFIED, offline ? 1 : 0);
        // strFilter is compared with the id column, so it must be the local row id; when no row
        // has that id, update changes nothing and raises no error.
        db.update("followup", values, ID + "=?", new String[]{String.valueOf(strFilter)});
        db.close();
    }
    public void addSales_stages(ArrayList<HashMap<String, String>> add_sales_stages) {
        // Rows are appended without checking for an existing server_id, so calling this twice with
        // the same list stores every stage twice.
        SQLiteDatabase db = this.getWritableDatabase();
        for(int i = 0; i < add_sales_stages.size(); i++) {
            HashMap<String, String> add_sales_stages_value = add_sales_stages.get(i);
            ContentValues values = new ContentValues();
            values.put(SERVER_ID, add_sales_stages_value.get("server_id"));
            // The map key is sales_stage while the column is sales_stage_name; getsales_stages
            // returns the same key, so its output can be passed straight back here.
            values.put(SALES_STAGE_NAME, add_sales_stages_value.get("sales_stage"));
            db.insert("sales_stages", null, values);
        }
        db.close();
    }
    public void addContact(ArrayList<HashMap<String, String>> add_contacts) {
        // Inserts one contact per map; the lead_id value links the contact to a lead and is later
        // matched as text by getContacts.
        SQLiteDatabase db = this.getWritableDatabase();
        for(int i = 0; i < add_contacts.size(); i++) {
            HashMap<String, String> add_contact_value = add_contacts.get(i);
            ContentValues values = new ContentValues();
            values.put(CONTACT_NAME, add_contact_value.get("contact_name"));
            values.put(DESIGNATION, add_contact_value.get("designation"));
            values.put(DEPARTMENT, add_contact_value.get("department"));
            // The map key uses the same spelling as the column constant, so a map filled under a
            // differently spelled key leaves this column NULL.
            values.put(DECISION_MAKER, add_contact_value.get("decison_maker"));
            values.put(MOBILE1, add_contact_value.get("mobile1"));
            values.put(MOBILE2, add_contact_value.get("mobile2"));
            values.put(LANDLINE1, add_contact_value.get("landline1"));
            values.put(LANDLINE2, add_contact_value.get("landline2"));
            values.put(EMAIL1, add_contact_value.get("email1"));
            values.put(EMAIL2, add_contact_value.get("email2"));
            values.put(LEAD_ID, add_contact_value.get("lead_id"));
            values.put(SERVER_ID, add_contact_value.get("server_id"));
            db.insert("contacts", null, values);
        }
        db.close();
    }
    //update database
    public void updateLead(ArrayList<HashMap<String, String>> update_leads,String strFilter,boolean offline){
        SQLiteDatabase db = this.getWritableDatabase();
        // Overwrites every lead field from the first map, including server_id, so a map without
        // that key sets it to NULL.
        HashMap<String, String> update_lead_value = update_leads.get(0);
        ContentValues values = new ContentValues();
        values.put(LEAD_NAME, update_lead_value.get("lead_name"));
        values.put(ADDRESS, update_lead_value.get("address"));
        values.put(CITY, update_lead_value.get("city"));
        values.put(STATE, update_lead_value.get("state"));
        values.put(ZIP, update_lead_value.get("zip"));
        values.put(SALES_STAGES, update_lead_value.get("sales_stages"));
        values.put(REMARKS, update_lead_value.get("remarks"));
        values.put(SERVER_ID, update_lead_value.get("server_id"));
        // Any edit through this path also resets is_deleted to 0, so updating a lead that was
        // soft-deleted makes it visible again in getleads.
        values.put(IS_DELETED,0);
        // Offline edits are flagged with is_modified 1 so get_add_edit_third picks them up; online
        // edits clear the flag.
        if(offline) {
            values.put(IS_MODIFIED,1);
        }
        else
        {values.put(IS_MODIFIED,0);}
        // The number of changed rows is not returned, so the caller cannot tell whether strFilter
        // matched a lead.
        db.update("leads", values, ID + "=?", new String[]{String.valueOf(strFilter)});
        db.close();
    }
    public void updateFollowupLead(ArrayList<HashMap<String, String>> update_leads,String strFilter){
        // Writes back a map in the shape getFollowupLead builds, including its is_deleted and
        // is_modified values, so the lead's flags stay as they were when it was read while its
        // other fields, remarks among them, are replaced.
        SQLiteDatabase db = this.getWritableDatabase();
        HashMap<String, String> update_lead_value = update_leads.get(0);
        ContentValues values = new ContentValues();
        values.put(LEAD_NAME, update_lead_value.get("lead_name"));
        values.put(ADDRESS, update_lead_value.get("address"));
        values.put(CITY, update_lead_value.get("city"));
        values.put(STATE, update_lead_value.get("state"));
        values.put(ZIP, update_lead_value.get("zip"));
        values.put(SALES_STAGES, update_lead_value.get("sales_stages"));
        values.put(REMARKS, update_lead_value.get("remarks"));
        values.put(SERVER_ID, update_lead_value.get("server_id"));
        // The flag values arrive as strings such as "0" or "1"; the NUMERIC column affinity stores
        // them as integers, while a missing key stores NULL, which no is_deleted='0' query
        // matches.
        values.put(IS_DELETED,update_lead_value.get("is_deleted"));
        values.put(IS_MODIFIED,update_lead_value.get("is_modified"));
        db.update("leads", values, ID + "=?", new String[]{String.valueOf(strFilter)});
        db.close();

    }

    public void offline_deleteLead(ArrayList<HashMap<String, String>> update_leads,String strFilter,boolean offline) {
        // Soft-deletes a lead: the offline flag sets is_deleted to 1, and the row stays in the
        // table until get_delete_first or get_delete_second removes it. The field values are
        // rewritten from the map too.
        SQLiteDatabase db = this.getWritableDatabase();
        HashMap<String, String> update_lead_value = update_leads.get(0);
        ContentValues values = new ContentValues();
        values.put(LEAD_NAME, update_lead_value.get("lead_name"));
        values.put(ADDRESS, update_lead_value.get("address"));
        values.put(CITY, update_lead_value.get("city"));
        values.put(STATE, update_lead_value.get("state"));
        values.put(ZIP,update_lead_value.get("zip"));
        values.put(SALES_STAGES, update_lead_value.get("sales_stages"));
        values.put(REMARKS, update_lead_value.get("remarks"));
        // is_modified is cleared in both branches, so a soft-deleted lead is no longer returned by
        // get_add_edit_third.
        values.put(IS_MODIFIED,0);
        // With offline false, is_deleted becomes 0, which leaves the lead visible; this call
        // deletes nothing unless offline is true.
        if(offline) {
            values.put(IS_DELETED, 1);
        }
        else{
            values.put(IS_DELETED, 0);
        }
        db.update("leads", values, ID + "=?", new String[]{String.valueOf(strFilter)});
        db.close();
    }
    public void updateContact(ArrayList<HashMap<String, String>> update_contacts, String strFilter,boolean offline){
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the first map is used; lead_id is not written, so an update never moves a contact
        // to another lead.
        HashMap<String, String> update_contact_value = update_contacts.get(0);
        ContentValues values = new ContentValues();
        values.put(CONTACT_NAME, update_contact_value.get("contact_name"));
        values.put(DESIGNATION, update_contact_value.get("designation"));
        values.put(DEPARTMENT, update_contact_value.get("department"));
        values.put(DECISION_MAKER, update_contact_value.get("decison_maker"));
        values.put(MOBILE1, update_contact_value.get("mobile1"));
        values.put(MOBILE2, update_contact_value.get("mobile2"));
        values.put(LANDLINE1, update_contact_value.get("landline1"));
        values.put(LANDLINE2, update_contact_value.get("landline2"));
        values.put(EMAIL1, update_contact_value.get("email1"));
        values.put(EMAIL2, update_contact_value.get("email2"));
        // server_id is overwritten from the map, and a missing key stores NULL.
        values.put(SERVER_ID, update_contact_value.get("server_id"));
        // The same pending-edit rule as for leads: 1 when offline, so get_add_Contacts_second
        // returns the row, and 0 otherwise.
        if(offline) {
            values.put(IS_MODIFIED,1);
        }
        else{
            values.put(IS_MODIFIED,0);}
        db.update("contacts", values, ID + "=?", new String[]{String.valueOf(strFilter)});
        db.close();
    }

    /**
     * Marks a contact as deleted when offline is true and clears is_modified in both branches; the
     * row is removed later by the contact delete methods. server_id and lead_id are left
     * unchanged.
     */
    public void offline_deleteContact(ArrayList<HashMap<String, String>> update_contacts, String strFilter,boolean offline) {
        SQLiteDatabase db = this.getWritableDatabase();
        HashMap<String, String> update_contact_value = update_contacts.get(0);
        ContentValues values = new ContentValues();
        values.put(CONTACT_NAME, update_contact_value.get("contact_name"));
        values.put(DESIGNATION, update_contact_value.get("designation"));
        values.put(DEPARTMENT, update_contact_value.get("department"));
        values.put(DECISION_MAKER, update_contact_value.get("decison_maker"));
        values.put(MOBILE1, update_contact_value.get("mobile1"));
        values.put(MOBILE2, update_contact_value.get("mobile2"));
        values.put(LANDLINE1, update_contact_value.get("landline1"));
        values.put(LANDLINE2, update_contact_value.get("landline2"));
        values.put(EMAIL1, update_contact_value.get("email1"));
        values.put(EMAIL2, update_contact_value.get("email2"));
        values.put(IS_MODIFIED,0);
        if(offline) {
            values.put(IS_DELETED, 1);
        }
        else{
            values.put(IS_DELETED, 0);
        }
        db.update("contacts", values, ID + "=?", new String[]{String.valueOf(strFilter)});
        db.close();
    }

    public HashMap<String, String> getUserDetails() {
        // Reads only the first row of leads in table order and copies columns 1 to 4 (lead_name,
        // address, city, state) under the keys name, email, uid and created_at; an empty table
        // gives an empty map.
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM leads";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty result, and the getCount check below keeps
        // getString from being called on a cursor with no row.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            System.out.println("str1:" + cursor.getString(1));
            user.put("name", cursor.getString(1));
            user.put("email", cursor.getString(2));
            user.put("uid", cursor.getString(3));
            user.put("created_at", cursor.getString(4));


        }
        cursor.close();
        db.close();
        return user;
    }
    //get all leads not marked as deleted
    public List<HashMap<String, String>> getleads() {
        // Returns one map per lead that is not soft-deleted, holding only lead_name and remarks
        // and no id, so entries cannot be matched back to rows by key.
        List<HashMap<String, String>> leadsList = new ArrayList<HashMap<String, String>>();
        // is_deleted has NUMERIC affinity, so the quoted '0' is converted to the number 0 before
        // comparing, and rows whose flag is NULL are left out.
        String selectQuery = "SELECT  * FROM leads where is_deleted='0'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        // A do-while runs its body once even when the cursor is empty, which is why the row check
        // sits inside the loop; moveToNext then returns false and the loop ends.
        do {

            if (cursor.getCount() > 0) {
                HashMap<String, String> leads = new HashMap<String, String>();
                System.out.println("str1:" + cursor.getString(1));
                leads.put("lead_name", cursor.getString(1));
                leads.put("remarks", cursor.getString(7));
                leadsList.add(leads);

            } else {
                // For an empty result the list gets exactly one placeholder entry with lead_name
                // "No Leads", so callers always receive at least one element and must tell the
                // placeholder apart by its value.
                HashMap<String, String> leads = new HashMap<String, String>();
                leads.put("lead_name", "No Leads");
                leadsList.add(leads);
            }
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
        return leadsList;
    }
    //leads without a server id that are not deleted
    public List<HashMap<String, String>> get_add_edit_first() {
        List<HashMap<String, String>> leadsList = new ArrayList<HashMap<String, String>>();
        // Selects live leads whose server_id is exactly the empty string; rows inserted without a
        // server_id key hold NULL and are not matched. An empty result gives an empty list, with
        // no placeholder.
        String selectQuery = "SELECT  * FROM leads where server_id='' AND is_deleted='0'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        do {

            if (cursor.getCount() > 0) {
                HashMap<String, String> leads = new HashMap<String, String>();
                System.out.println("str1:" + cursor.getString(1));
                leads.put("_id", cursor.getString(0));
                leads.put("lead_name", cursor.getString(1));
                leads.put("address", cursor.getString(2));
                leads.put("city", cursor.getString(3));
                leads.put("state", cursor.getString(4));
                leads.put("zip", cursor.getString(5));
                leads.put("sales_stages", cursor.getString(6));
                leads.put("remarks", cursor.getString(7));
                // server_id is looked up by name while the other fields use fixed indexes, so this
                // one read still works if columns are reordered.
                leads.put("server_id", cursor.getString(cursor.getColumnIndex(SERVER_ID)));
                leadsList.add(leads);

            }
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
        return leadsList;
    }
    //remove deleted leads that have no server id

    public void get_delete_first() {
        // Physically removes soft-deleted leads whose server_id is the empty string; contacts that
        // point at them through lead_id are not touched.
        String selectQuery = "DELETE FROM leads where server_id='' AND is_deleted='1'";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(selectQuery);
        db.close();
    }
    //remove deleted leads that have a server id

    public void get_delete_second() {
        // Because an empty string is not NULL, this condition also takes every row that
        // get_delete_first would take, so calling it alone clears all soft-deleted leads except
        // those with a NULL server_id.
        String selectQuery = "DELETE FROM leads where server_id IS NOT NULL  AND is_deleted='1'";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(selectQuery);
        db.close();
    }

    //remove deleted contacts that have no server id
    public void get_delete_contact_first() {
        // Same rule as get_delete_first, applied to the contacts table.
        String selectQuery = "DELETE FROM contacts where server_id='' AND is_deleted='1'";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(selectQuery);
        db.close();
    }
    //remove deleted contacts that have a server id

    public void get_delete_contact_second() {
        // Same rule as get_delete_second, applied to contacts; rows with a NULL server_id and
        // is_deleted 1 remain.
        String selectQuery = "DELETE FROM contacts where server_id IS NOT NULL  AND is_deleted='1'";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(selectQuery);
        db.close();
    }


    //leads with a server id that were modified and are not deleted
    public List<HashMap<String, String>> get_add_edit_third() {
        List<HashMap<String, String>> leadsList = new ArrayList<HashMap<String, String>>();
        // Returns live leads flagged with is_modified 1 whose server_id is not NULL, with the full
        // set of lead fields plus _id; the flag is not cleared here, so a later updateLead with
        // offline false is what resets it.
        String selectQuery = "SELECT  * FROM leads where server_id IS NOT NULL  AND is_deleted='0' AND is_modified='1'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        do {

            if (cursor.getCount() > 0) {
                HashMap<String, String> leads = new HashMap<String, String>();
                System.out.println("str1:" + cursor.getString(1));
                leads.put("_id", cursor.getString(0));
                leads.put("lead_name", cursor.getString(1));
                leads.put("address", cursor.getString(2));
                leads.put("city", cursor.getString(3));
                leads.put("state", cursor.getString(4));
                leads.put("zip", cursor.getString(5));
                leads.put("sales_stages", cursor.getString(6));
                leads.put("remarks", cursor.getString(7));
                leads.put("server_id", cursor.getString(cursor.getColumnIndex(SERVER_ID)));
                leadsList.add(leads);

            }
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
        return leadsList;
    }

    public ArrayList<HashMap<String, String>> getsales_stages() {
        // Returns every stored stage as a map with sales_stage and server_id, in table order; an
        // empty table gives an empty list.
        ArrayList<HashMap<String, String>> sales_stages_List = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT  * FROM sales_stages";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        do {

            if (cursor.getCount() > 0) {
                HashMap<String, String> sales_stages = new HashMap<String, String>();
                System.out.println("str1:" + cursor.getString(1));
                sales_stages.put("sales_stage", cursor.getString(1));
                sales_stages.put("server_id", cursor.getString(2));
                sales_stages_List.add(sales_stages);
            }
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
        return sales_stages_List;
    }

    public String getSales_stages(String salesStageName) {
        // Starts as the empty string, which is what the caller gets when no stage has this name.
        String sales_stages = "";
        String selectQuery = "SELECT  * FROM sales_stages WHERE sales_stage_name=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(salesStageName)});
        cursor.moveToFirst();
        do {

            if (cursor.getCount() > 0) {
                // Column 2 is server_id; with duplicate names each row overwrites the last, so the
                // server_id of the last matching row in cursor order is returned.
                sales_stages = cursor.getString(2);
            }
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
        return sales_stages;
    }


    public List<HashMap<String, String>> getContacts(String leadId) {
        List<HashMap<String, String>> contactsList = new ArrayList<HashMap<String, String>>();
        // Returns live contacts of one lead with only name, designation, local id, lead_id and
        // server_id. Since lead_id is TEXT, the argument must match the stored string exactly,
        // e.g. "7" matches but "07" does not.
        String selectQuery = "SELECT  * FROM contacts WHERE lead_id=? and is_deleted='0'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(leadId)});
        cursor.moveToFirst();
        do {

            if (cursor.getCount() > 0) {
                HashMap<String, String> contacts = new HashMap<String, String>();
                System.out.println("str1:" + cursor.getString(1));
                contacts.put("contact_name", cursor.getString(1));
                contacts.put("designation", cursor.getString(2));
                contacts.put("id", cursor.getString(0));
                // Index 11 is lead_id in the contact column order set in onCreate.
                contacts.put("lead_id", cursor.getString(11));
                contacts.put("server_id", cursor.getString(cursor.getColumnIndex(SERVER_ID)));
                contactsList.add(contacts);

            } else {
                // No matching contacts yields a single placeholder map with contact_name "No
                // Contacts" and no id key.
                HashMap<String, String> contacts = new HashMap<String, String>();
                contacts.put("contact_name", "No Contacts");
                contactsList.add(contacts);
            }
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
        return contactsList;
    }

    /**
     * Returns live contacts whose server_id is the empty string, with every contact field; the
     * local id is under contact_id here, not id as in getContacts.
     */
    public List<HashMap<String, String>> get_add_Contacts_first() {
        List<HashMap<String, String>> contactsList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT  * FROM contacts WHERE server_id='' AND is_deleted='0'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        do {

            if (cursor.getCount() > 0) {
                HashMap<String, String> contacts = new HashMap<String, String>();
                System.out.println("str1:" + cursor.getString(1));
                contacts.put("contact_id", cursor.getString(0));
                contacts.put("contact_name", cursor.getString(1));
                contacts.put("designation", cursor.getString(2));
                contacts.put("department", cursor.getString(3));
                contacts.put("decison_maker", cursor.getString(4));
                contacts.put("mobile1", cursor.getString(5));
                contacts.put("mobile2", cursor.getString(6));
                contacts.put("landline1", cursor.getString(7));
                contacts.put("landline2", cursor.getString(8));
                contacts.put("email1", cursor.getString(9));
                contacts.put("email2", cursor.getString(10));
                contacts.put("lead_id", cursor.getString(11));
                contacts.put("server_id",cursor.getString(cursor.getColumnIndex(SERVER_ID)));
                contactsList.add(contacts);
            }
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
        return contactsList;
    }

    public List<HashMap<String, String>> get_add_Contacts_second() {

        List<HashMap<String, String>> contactsList = new ArrayList<HashMap<String, String>>();
        // Selects live contacts marked is_modified 1 with a non-NULL server_id, which also
        // includes rows whose server_id is the empty string.
        String selectQuery = "SELECT  * FROM contacts WHERE server_id IS NOT NULL  AND is_deleted='0' AND is_modified='1'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        do {

            if (cursor.getCount() > 0) {
                HashMap<String, String> contacts = new HashMap<String, String>();
                System.out.println("str1:" + cursor.getString(1));
                contacts.put("contact_id", cursor.getString(0));
                contacts.put("contact_name", cursor.getString(1));
                contacts.put("designation", cursor.getString(2));
                contacts.put("department", cursor.getString(3));
                contacts.put("decison_maker", cursor.getString(4));
                contacts.put("mobile1", cursor.getString(5));
                contacts.put("mobile2", cursor.getString(6));
                contacts.put("landline1", cursor.getString(7));
                contacts.put("landline2", cursor.getString(8));
                contacts.put("email1", cursor.getString(9));
                contacts.put("email2", cursor.getString(10));
                contacts.put("lead_id", cursor.getString(11));
                contacts.put("server_id",cursor.getString(cursor.getColumnIndex(SERVER_ID)));
                contactsList.add(contacts);
            }
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
        return contactsList;
    }

    public List<HashMap<String, String>> getLead(String leadName) {
        List<HashMap<String, String>> leadsList = new ArrayList<HashMap<String, String>>();
        // Looks leads up by exact name, so several leads with one name all come back; soft-deleted
        // leads are included because is_deleted is not checked.
        String selectQuery = "SELECT  * FROM leads where lead_name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(leadName)});
        cursor.moveToFirst();
        do {

            if (cursor.getCount() > 0) {
                HashMap<String, String> leads = new HashMap<String, String>();
                System.out.println("str1:" + cursor.getString(1));
                leads.put("_id",cursor.getString(0));
                leads.put("lead_name",cursor.getString(1));
                leads.put("address", cursor.getString(2));
                leads.put("city", cursor.getString(3));
                leads.put("state", cursor.getString(4));
                leads.put("zip", cursor.getString(5));
                leads.put("sales_stages", cursor.getString(6));
                leads.put("remarks", cursor.getString(7));
                leads.put("server_id",cursor.getString(cursor.getColumnIndex(SERVER_ID)));
                leadsList.add(leads);
            }
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
        return leadsList;
    }
    public List<HashMap<String, String>> getLeadId(String leadId) {
        List<HashMap<String, String>> leadsList = new ArrayList<HashMap<String, String>>();
        // id is the primary key, so the list holds one map or none; soft-deleted rows are returned
        // as well.
        String selectQuery = "SELECT  * FROM leads where id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(leadId)});
        cursor.moveToFirst();
        do {

            if (cursor.getCount() > 0) {
                HashMap<String, String> leads = new HashMap<String, String>();
                System.out.println("str1:" + cursor.getString(1));
                leads.put("_id",cursor.getString(0));
                leads.put("lead_name",cursor.getString(1));
                leads.put("address", cursor.getString(2));
                leads.put("city", cursor.getString(3));
                leads.put("state", cursor.getString(4));
                leads.put("zip", cursor.getString(5));
                leads.put("sales_stages", cursor.getString(6));
                leads.put("remarks", cursor.getString(7));
                leads.put("server_id",cursor.getString(cursor.getColumnIndex(SERVER_ID)));
                leadsList.add(leads);
            }
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
        return leadsList;
    }
    /**
     * Builds the map updateFollowupLead expects: the lead's stored fields with its flag values,
     * but with remarks taken from the argument instead of the database.
     */
    public List<HashMap<String, String>> getFollowupLead(String leadId,String remarks) {
        List<HashMap<String, String>> leadsList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT  * FROM leads where id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(leadId)});
        cursor.moveToFirst();
        do {

            if (cursor.getCount() > 0) {
                HashMap<String, String> leads = new HashMap<String, String>();
                System.out.println("str1:" + cursor.getString(1));
                leads.put("_id",cursor.getString(0));
                leads.put("lead_name",cursor.getString(1));
                leads.put("address", cursor.getString(2));
                leads.put("city", cursor.getString(3));
                leads.put("state", cursor.getString(4));
                leads.put("zip", cursor.getString(5));
                leads.put("sales_stages", cursor.getString(6));
                // The stored remarks column is never read here, so passing this list to
                // updateFollowupLead replaces the lead's remarks with the argument.
                leads.put("remarks", remarks);
                leads.put("server_id",cursor.getString(cursor.getColumnIndex(SERVER_ID)));
                // The flags are read as strings, e.g. "0" or "1", which is the form
                // updateFollowupLead writes back.
                leads.put("is_deleted",cursor.getString(cursor.getColumnIndex(IS_DELETED)));
                leads.put("is_modified",cursor.getString(cursor.getColumnIndex(IS_MODIFIED)));
                leadsList.add(leads);
            }
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
        return leadsList;
    }
    /**
     * Returns a full contact by local id, including soft-deleted ones, with the same keys that
     * updateContact and offline_deleteContact read, so the map can be edited and passed back.
     */
    public List<HashMap<String, String>> getContact(String contactId) {
        List<HashMap<String, String>> contactsList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT  * FROM contacts where id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(contactId)});
        cursor.moveToFirst();
        do {

            if (cursor.getCount() > 0) {
                HashMap<String, String> contacts = new HashMap<String, String>();
                System.out.println("str1:" + cursor.getString(1));
                contacts.put("contact_id",cursor.getString(0));
                contacts.put("contact_name",cursor.getString(1));
                contacts.put("designation", cursor.getString(2));
                contacts.put("department", cursor.getString(3));
                contacts.put("decison_maker", cursor.getString(4));
                contacts.put("mobile1", cursor.getString(5));
                contacts.put("mobile2", cursor.getString(6));
                contacts.put("landline1", cursor.getString(7));
                contacts.put("landline2", cursor.getString(8));
                contacts.put("email1", cursor.getString(9));
                contacts.put("email2", cursor.getString(10));
                contacts.put("lead_id", cursor.getString(11));
                contacts.put("server_id",cursor.getString(cursor.getColumnIndex(SERVER_ID)));
                contactsList.add(contacts);
            }
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
        return contactsList;
    }
    public List<HashMap<String, String>> getFollowup(String leadId) {
        List<HashMap<String, String>> remarksList = new ArrayList<HashMap<String, String>>();
        // Newest first by row id, capped at three: for a lead with follow-ups 4, 9, 12 and 15 this
        // returns 15, 12, 9.
        String selectQuery = "SELECT  * FROM followup where lead_id=? " +"ORDER BY ID DESC LIMIT 3";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(leadId)});
        cursor.moveToFirst();
        do {

            if (cursor.getCount() > 0) {
                HashMap<String, String> followup_remarks = new HashMap<String, String>();
                System.out.println("str1:" + cursor.getString(1));
                // Index 3 is next_followup_date and 4 is remarks; followup_date at index 1 is not
                // returned.
                followup_remarks.put("next_followup_date",cursor.getString(3));
                followup_remarks.put("remarks", cursor.getString(4));
                remarksList.add(followup_remarks);
            }
            else{
                    // When the lead has no follow-ups, one placeholder is returned with "No
                    // Remarks" in the date field and an empty remarks string.
                    HashMap<String, String> followup_remarks = new HashMap<String, String>();
                    followup_remarks.put("next_followup_date","No Remarks");
                    followup_remarks.put("remarks","");
                    remarksList.add(followup_remarks);
                }
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
        return remarksList;
    }



    /**
     * Counts every contact row, soft-deleted ones included, by loading the full result and reading
     * the cursor's count.
     */
    public int getRowCount() {
        String countQuery = "SELECT  * FROM contacts";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();
        return rowCount;
    }
    /**
     * Counts every lead, including those marked deleted.
     */
    public int getRowCountLead() {
        String countQuery = "SELECT  * FROM leads";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();
        return rowCount;
    }
    /**
     * Counts all rows of whatever table name the caller passes; the name is joined into the SQL
     * text, so it must be an existing table name or rawQuery throws.
     */
    public int getRowCountStart(String tableName) {
        String countQuery = "SELECT  * FROM "+tableName;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();
        return rowCount;
    }
    /**
     * Counts all follow-up rows across every lead.
     */
    public int getFollowupCount() {
        String countQuery = "SELECT  * FROM followup";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();
        return rowCount;
    }


    /**
     * Empties leads, contacts and followup but keeps sales_stages; the tables stay in place, so
     * later inserts work without recreating them.
     */
    public void resetTables(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("leads", null, null);
        db.delete("contacts", null, null);
        db.delete("followup", null, null);
        db.close();
    }
    public boolean deleteLead(int rowID)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // The int id is joined into the WHERE clause; since id is the primary key, at most one row
        // goes, and the method returns true only if one did.
        boolean deleted = db.delete(MANAGE_LEAD, ID + "=" + rowID, null) > 0;
        db.close();
        return deleted;
    }
    public boolean deleteContact(int rowID)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same hard delete as deleteLead, for contacts: the row is removed at once and no deletion
        // flag is kept.
        boolean deleted = db.delete(MANAGE_CONTACT, ID + "=" + rowID, null) > 0;
        db.close();
        return deleted;
    }
}
