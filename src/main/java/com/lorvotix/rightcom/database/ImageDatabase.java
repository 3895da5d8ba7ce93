/*
 * Reads and changes rows of the image table through DatabaseHelper. Each method opens its own
 * helper, runs one query or change and closes the helper before returning, so no connection is
 * held between calls and callers only pass a Context. A row starts with count 1 when inserted. The
 * count can then be raised or lowered by one, and the row is deleted once lowering reaches zero.
 * Reads turn rows into DatabaseProductTableElement objects, narrowing the long column values to
 * int.
 */
package com.lorvotix.rightcom.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvotix.rightcom.utils.PMLog;

import java.util.ArrayList;
import java.util.List;

public class ImageDatabase{

	/*
	 * inserte imagem to database
	 */
	public long insertImageToDatabase(Context context, String filePath, String categoryName,
									int productId,
									String productName,  
									int price,
									int serverCartId){
		
		// A new helper per call means the database file is opened and closed on every operation.
		DatabaseHelper myImageDatabaseHelper = new DatabaseHelper(context);
		 SQLiteDatabase db = myImageDatabaseHelper.getWritableDatabase();
		 
		 ContentValues values = new ContentValues();
		 values.put(DatabaseHelper.COLUMN_IMAGE_PATH, filePath);
		 // The count is given as the string "1", and the column's integer affinity makes SQLite
		 // store it as the integer 1.
		 values.put(DatabaseHelper.COLUMN_COUNT, "1");
		 values.put(DatabaseHelper.COLUMN_CATEGORY_NAME, categoryName);
		 values.put(DatabaseHelper.COLUMN_PRODUCT_ID, productId);
		 values.put(DatabaseHelper.COLUMN_PRODUCT_NAME, productName);
		 values.put(DatabaseHelper.COLUMN_PRICE, price);
		 values.put(DatabaseHelper.COLUMN_SERVER_CART_ID, serverCartId);
		 

		 // SQLiteDatabase.insert returns the new _id, or -1 when the insert fails, for example on
		 // a null path, category or product name.
		 long rowID = db.insert(DatabaseHelper.TABLE_NAME, null, values);
		 
		 myImageDatabaseHelper.close();
		 
		 return rowID;
		 
		
	}
	
	/*
	 * get all rows from database table
	 */
public List<DatabaseProductTableElement> getDataFromDatabase(Context context){
		
		 DatabaseHelper myImageDatabaseHelper = new DatabaseHelper(context);
		 SQLiteDatabase db = myImageDatabaseHelper.getWritableDatabase();
		 
	 
		 // Sorting by _id returns rows in insertion order, because ids come from autoincrement.
		 Cursor cursor = db.query(DatabaseHelper.TABLE_NAME,
                 null, null, null, null, null,
                 DatabaseHelper.COLUMN_ID);
		 
		// looping through all rows and adding to list
		 List<DatabaseProductTableElement> listRowTable = new ArrayList<DatabaseProductTableElement>();
		 if(cursor != null){
			 // On an empty table moveToFirst is false, so the method returns an empty list rather
			 // than null.
			 if(cursor.moveToFirst()) {
			     do {
			         long noteId = cursor.getLong(cursor
			                 .getColumnIndex(DatabaseHelper.COLUMN_ID));
			         String path = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_IMAGE_PATH));
			         long count = cursor.getLong(cursor
			                 .getColumnIndex(DatabaseHelper.COLUMN_COUNT));
			         String categoryName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_CATEGORY_NAME));
			         long productId = cursor.getLong(cursor
			                 .getColumnIndex(DatabaseHelper.COLUMN_PRODUCT_ID));
			         String productName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_PRODUCT_NAME));
			         long price = cursor.getLong(cursor
			                 .getColumnIndex(DatabaseHelper.COLUMN_PRICE));
			         long serverCartId = cursor.getLong(cursor
			                 .getColumnIndex(DatabaseHelper.COLUMN_SERVER_CART_ID));
			         
			         // The casts to int keep only the low 32 bits, so values outside the int range
			         // come back changed.
			         listRowTable.add(new DatabaseProductTableElement((int)noteId, path,
			        		 											(int)count, 
			        		 											categoryName,
			        		 											(int)productId,
			        		 											productName,
			        		 											(int)price,
			        		 											(int)serverCartId));
			         
			         
			     } while (cursor.moveToNext());
			 
			 	}
			
			
			
			 // The cursor is closed before the helper, and every value has already been copied
			 // into the list.
			 cursor.close();
				
			}else{
				PMLog.e("Cursor is null");
			}

			 
			 
			 myImageDatabaseHelper.close();
			 
			 return listRowTable;
			 
		
	}

/*
 * get all informations about row from table images
 */
public DatabaseProductTableElement getTableElementFromDatabase(Context context, long rowId){
	
	 DatabaseHelper myImageDatabaseHelper = new DatabaseHelper(context);
	 SQLiteDatabase db = myImageDatabaseHelper.getWritableDatabase();
	 
	 
	// sql where string
		 String selection = DatabaseHelper.COLUMN_ID + " = " + rowId;
	

	 
	 /*
	  * call low level database query
	  */
	 Cursor cursor = db.query(DatabaseHelper.TABLE_NAME, null, selection, null, null, null, null);												
						  
	 
	 /* read data from database*/
	 cursor.moveToFirst();
	 
	 // The reads do not check moveToFirst, so the row must exist. With no match the cursor stays
	 // before the first row and these getters throw.
	 long noteId = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.COLUMN_ID));
     String path = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_IMAGE_PATH));
     long count = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_COUNT));
     String categoryName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_CATEGORY_NAME));
     long productId = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_PRODUCT_ID));
     String productName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_PRODUCT_NAME));
     long price = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_PRICE));
     long serverCartId = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_SERVER_CART_ID));
     // Every column is copied into locals first, so closing the cursor here does not affect the
     // element built below.
     cursor.close();
		 
	 
	      
	      DatabaseProductTableElement rowImageTable = new DatabaseProductTableElement((int)noteId, path,
						(int)count, 
						categoryName,
						(int)productId,
						productName,
						(int)price,
						(int)serverCartId); 
		     
	 
	 myImageDatabaseHelper.close();
	
	 return rowImageTable;
		
	
}

	/*
	 * update count, means increase image count by one;
	 */
	public long increaseImageCount(Context context, long id){
		
		 DatabaseHelper myImageDatabaseHelper = new DatabaseHelper(context);
		 SQLiteDatabase db = myImageDatabaseHelper.getWritableDatabase();
		 
		// sql where string
		 String selection = DatabaseHelper.COLUMN_ID + " = " + id;
		 // Only the count column is fetched, since that is all the increment needs.
		 String[] rowList = {DatabaseHelper.COLUMN_COUNT};
		 
		 /*
		  * call low level database query
		  */
		 Cursor cursor = db.query(DatabaseHelper.TABLE_NAME, rowList, selection, null, null, null, null);												
		 
		 /* read data from database*/
		 cursor.moveToFirst();
		 // The new count is the stored value plus one, for example a stored 3 gives 4, which is
		 // written back and returned.
		 long count = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_COUNT)) + 1;
		 cursor.close();
			 
		/* write data into datbase */ 
		 ContentValues cv = new ContentValues();
		 cv.put(DatabaseHelper.COLUMN_COUNT, count);
		 // The update binds the id as a string argument, which matches the integer _id through
		 // SQLite's type conversion.
		 db.update(DatabaseHelper.TABLE_NAME, cv, DatabaseHelper.COLUMN_ID + "= ?", new String[] {Long.valueOf(id).toString()});
		 
		 myImageDatabaseHelper.close();
		 
		return count;
	}
	
	/*
	 * update server cart id
	 */
	public long setServerCartId(Context context, long id, int serverCartId){
		
		DatabaseHelper myImageDatabaseHelper = new DatabaseHelper(context);
		 SQLiteDatabase db = myImageDatabaseHelper.getWritableDatabase();
		 
		// sql where string
		 String selection = DatabaseHelper.COLUMN_ID + " = " + id;
		 String[] rowList = {DatabaseHelper.COLUMN_SERVER_CART_ID};
		 
		 /*
		  * call low level database query
		  */
		 Cursor cursor = db.query(DatabaseHelper.TABLE_NAME, rowList, selection, null, null, null, null);												
		 
		 /* read data from database*/
		 cursor.moveToFirst();
		 cursor.close();
			 
		/* write data into datbase */ 
		 ContentValues cv = new ContentValues();
		 cv.put(DatabaseHelper.COLUMN_SERVER_CART_ID, serverCartId);
		 db.update(DatabaseHelper.TABLE_NAME, cv, DatabaseHelper.COLUMN_ID + "= ?", new String[] {Long.valueOf(id).toString()});
		 
		 myImageDatabaseHelper.close();
		 
		// Returns the id that was passed in, whether or not any row matched.
		return serverCartId;
	
		
	}

	
	/*
	 * update count, means reduce image count by one;
	 */
	public long reduceImageCount(Context context, long id){
		
		 DatabaseHelper myImageDatabaseHelper = new DatabaseHelper(context);
		 SQLiteDatabase db = myImageDatabaseHelper.getWritableDatabase();
		 
		// sql where string
		 String selection = DatabaseHelper.COLUMN_ID + " = " + id;
		 String[] rowList = {DatabaseHelper.COLUMN_COUNT};
		 
		 /*
		  * call low level database query
		  */
		 Cursor cursor = db.query(DatabaseHelper.TABLE_NAME, rowList, selection, null, null, null, null);												
		 
		 /* read data from database*/
		 cursor.moveToFirst();
		 // Examples: a stored 2 becomes 1 and is written back. A stored 1 becomes 0 and the row is
		 // deleted. A stored 0 stays 0 and the row is deleted too.
		 long count = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_COUNT));
		 cursor.close();
		 
		 if(count != 0)
			 count = count -1;
		 
		 if(count != 0){
			 /* write data into datbase */ 
			 ContentValues cv = new ContentValues();
			 cv.put(DatabaseHelper.COLUMN_COUNT, count);
			 db.update(DatabaseHelper.TABLE_NAME, cv, DatabaseHelper.COLUMN_ID + "= ?", new String[] {Long.valueOf(id).toString()});
		 }else{ /* if count == 0 than delete this row from database */
			 db.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper.COLUMN_ID + " = " + id, null);
		 }
		 
		 myImageDatabaseHelper.close();
		 
		// A return of 0 tells the caller that the row was removed.
		return count;
	}

	public int deleteImageFromDatabase(Context context, long id){
		
		DatabaseHelper myImageDatabaseHelper = new DatabaseHelper(context);
		 SQLiteDatabase db = myImageDatabaseHelper.getWritableDatabase();
		 
		 // Returns the number of rows deleted, so 0 means no row had this id.
		 int delCount = db.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper.COLUMN_ID + " = " + id, null);
		 
		 myImageDatabaseHelper.close();
		 
		 return delCount;
		
	}

	public int deleteAllImagesFromDatabase(Context context){
		
		DatabaseHelper myImageDatabaseHelper = new DatabaseHelper(context);
		 SQLiteDatabase db = myImageDatabaseHelper.getWritableDatabase();
		 
		 // A null where clause deletes every row and returns how many there were.
		 int delCount = db.delete(DatabaseHelper.TABLE_NAME, null, null); 
		 
		 myImageDatabaseHelper.close();
		 
		 return delCount;
		
	}
	
}
