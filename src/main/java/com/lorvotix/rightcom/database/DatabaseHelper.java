/*
 * Opens the SQLite database that holds one table of chosen images. Each row holds a file path, a
 * count, a category name, a product id and name, a price and a server cart id. Creating the
 * database drops any table left under that name and builds it from the create statement. Both
 * upgrade and downgrade drop the table and rebuild it, so all stored rows are lost whenever the
 * version number changes in either direction.
 */
package com.lorvotix.rightcom.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvotix.rightcom.utils.PMLog;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	
	  /**
	   * Changing this number makes the framework call onUpgrade or onDowngrade, and both of them
	   * wipe the table.
	   */
	  private static final int DATABASE_VERSION = 1;

	  public static final String COLUMN_IMAGE_PATH = "path";
	  public static final String TABLE_NAME = "ImageTable";
	  
	  public static final String COLUMN_ID = "_id";
	  public static final String COLUMN_COUNT = "count";

	  // for tabel images
	  public static final String COLUMN_CATEGORY_NAME = "category";
	  public static final String COLUMN_PRODUCT_ID = "productId";
	  public static final String COLUMN_PRODUCT_NAME = "product";
	  public static final String COLUMN_PRICE = "price";
	  public static final String COLUMN_SERVER_CART_ID = "serverCartId";
	  
	 
	  private static final String DATABASE_NAME = "imagesDatabase";

	  /**
	   * Path, category and product name are declared not null, so an insert that gives null for
	   * any of them is rejected. The _id autoincrement keeps ids rising in insertion order.
	   */
	  private static final String DATABASE_CREATE = "create table " +
	      TABLE_NAME + " (" +
	      COLUMN_ID + " integer primary key autoincrement, " + 
	      																		COLUMN_IMAGE_PATH + " text not null, " +
	      																		COLUMN_COUNT + " integer, " +
	      																		COLUMN_CATEGORY_NAME + " text not null, " + 
	      																		COLUMN_PRODUCT_ID + " integer, " + 
	      																		COLUMN_PRODUCT_NAME + " text not null, " +
	      																		COLUMN_PRICE + " integer, " +
	      																		COLUMN_SERVER_CART_ID + " integer" +
	      																		");";

	  public DatabaseHelper(Context context) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    
	  }
	  
	  @Override
	  public void onCreate(SQLiteDatabase db) {
		    
		  PMLog.i("--- onCreate database ---");
		  // The drop lets onCreate rebuild cleanly even when onUpgrade calls it, although
		  // onUpgrade has already dropped the table.
		  db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);									
		  db.execSQL(DATABASE_CREATE);
		
	  }

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion,
	      int newVersion) {

	    db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);									
	    onCreate(db);
	    
	  }
	  
	  @Override
	    public void onDowngrade(SQLiteDatabase db, int oldVersion,
	        int newVersion) {
	      // A downgrade is handled like an upgrade, by dropping and recreating the table, so the
	      // framework does not reject the lower version.
	      onUpgrade(db, oldVersion, newVersion);
	    }

}
