package com.mobvista.msdk.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: the campaigns that WallLoader preloaded for the tabs.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
  private static DatabaseHelper instance;
  private final Context context;

  private DatabaseHelper(Context context) {
    super(context, "mobvista_wall.db", null, 1);
    this.context = context;
  }

  /** One helper for the application that the context belongs to. */
  public static synchronized DatabaseHelper getInstance(Context context) {
    Context application = context.getApplicationContext();
    if (instance == null || instance.context != application) {
      instance = new DatabaseHelper(application);
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE campaign (category_id INTEGER, unit_id TEXT, json TEXT)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
