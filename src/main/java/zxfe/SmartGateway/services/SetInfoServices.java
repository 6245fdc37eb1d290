/*
 * Reads and writes gateway set records in the SetInfo table through DBHelper. Each method opens
 * its own database handle, does one insert, query or delete, and closes the handle before
 * returning, so no connection is held between calls. Rows map to SetInfo beans field by field.
 */
package zxfe.SmartGateway.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import zxfe.SmartGateway.bean.SetInfo;
import zxfe.SmartGateway.db.DBHelper;
import zxfe.SmartGateway.db.DBInfo.Table;

public class SetInfoServices 
{
	private DBHelper dbHelper = null;
	/**
	 * Columns the queries fetch; readers look each one up by getColumnIndex, so their order here
	 * does not matter.
	 */
	private String[] columns = {"_id", "setId", "setIp", "setPort", "setPassword"};
	
	public SetInfoServices(Context context)
	{
		dbHelper = new DBHelper(context);
	}
	
	public void insertSetInfo(SetInfo setInfo)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Capacity 4 matches the four columns put; _id is left out so SQLite assigns it as the
		// integer primary key.
		ContentValues values = new ContentValues(4);
		values.put("setId", setInfo.getSetId());
		values.put("setIp", setInfo.getIp());
		values.put("setPort", setInfo.getPort());
		values.put("setPassword", setInfo.getPassword());
		db.insert(Table.SET_INFO_TB_NAME, null, values);
		db.close();
	}
	
	public SetInfo getSetInfoByUserId(String userId)
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SetInfo setInfo = null;
		Cursor cursor = db.query(Table.SET_INFO_TB_NAME, columns, "setId=?", 
				new String[]{userId}, null, null, null);
		// Only the first matching row is read, so if several rows share the setId the rest are
		// ignored; no match returns null.
		if(null != cursor && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			setInfo = new SetInfo();
			Long _id = cursor.getLong(cursor.getColumnIndex("_id"));
			String setId = cursor.getString(cursor.getColumnIndex("setId"));
			String setIp = cursor.getString(cursor.getColumnIndex("setIp"));
			String setPort = cursor.getString(cursor.getColumnIndex("setPort"));
			String setPassword = cursor.getString(cursor.getColumnIndex("setPassword"));
			setInfo.setId(_id);
			setInfo.setSetId(setId);
			setInfo.setIp(setIp);
			setInfo.setPort(setPort);
			setInfo.setPassword(setPassword);
		}
		
		cursor.close();
		db.close();
		
		return setInfo;
	}
	
	public List<SetInfo> findAllSets()
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(Table.SET_INFO_TB_NAME, columns, 
				null, null, null, null, null);
		// Stays null when the table is empty, so callers get null rather than an empty list.
		List<SetInfo> setInfos = null;
		if(null != cursor && cursor.getCount() > 0)
		{
			setInfos = new ArrayList<SetInfo>(cursor.getCount());
			// Starting before the first row, moveToNext visits each row once.
			while(cursor.moveToNext())
			{
				SetInfo setInfo = new SetInfo();
				Long _id = cursor.getLong(cursor.getColumnIndex("_id"));
				String setId = cursor.getString(cursor.getColumnIndex("setId"));
				String setIp = cursor.getString(cursor.getColumnIndex("setIp"));
				String setPort = cursor.getString(cursor.getColumnIndex("setPort"));
				String setPassword = cursor.getString(cursor.getColumnIndex("setPassword"));
				setInfo.setId(_id);
				setInfo.setSetId(setId);
				setInfo.setIp(setIp);
				setInfo.setPort(setPort);
				setInfo.setPassword(setPassword);
				setInfos.add(setInfo);
			}
		}
		
		cursor.close();
		db.close();
		return setInfos;
	}
	
	/**
	 * Deletes by row _id, passed as text and bound as the only selection argument; an id with no
	 * row deletes nothing.
	 */
	public void deleteSetInfo(String _id)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(Table.SET_INFO_TB_NAME, "_id=?", new String[]{_id});
		db.close();
	}
}
