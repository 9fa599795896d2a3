/*
 * Wraps one Android SQLite database per instance: a shared "public" file, or a per-user file named
 * after the login name plus "private". Every insert, update, delete, query and exec method first
 * calls openThisConntent, which creates the inner helper and both handles on demand. Writes then
 * go to the writable handle and queries to the readable one. When the helper first creates a file,
 * it runs a schema script read from an asset and then adds five spare tables of generic columns.
 * Failures come back as -1, null or false, and CloaseConntent clears both handles so the next call
 * reopens them.
 */
package com.obdario.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.PublicFunction;

import java.io.IOException;
import java.io.InputStream;

/**
 * 本地SQL三方类
 *
 */
public class DataBaseForSQLite {
	/**
	 * Both handles are filled together by openThisConntent; null means the database is not opened
	 * yet or was closed by CloaseConntent.
	 */
	SQLiteDatabase sqliteInstance_Read=null;
	SQLiteDatabase sqliteInstance_Write=null;
	MySqliteHelper mySQLiteHelper=null;
	/**
	 * Either "public" or the login name plus "private", e.g. "u1" gives "u1private"; the helper
	 * compares it with "public" to pick the schema asset.
	 */
	private String dataFileName;
	/**
	 * Written only while isdebug is true, so with debugging off it keeps its previous value,
	 * initially null.
	 */
	private String lastError;
	private Context context=null;
	
	public boolean isdebug=true;
	/**
	 * 指代当前绑定的登陆用户名
	 */
	public String m_bindLoginUserName=null;
	
	/**
	 * Nothing is opened here. For the public database LoginUserName is ignored and
	 * m_bindLoginUserName stays null.
	 */
	public DataBaseForSQLite(Context context1,boolean IsPublicDataBase,String LoginUserName)
	{
		this.context=context1;		
		if(IsPublicDataBase){//公共数据库，用于存放各登陆用户的数据,每个用户绑定一个系统信息
			dataFileName="public";
		}
		else
		{
			this.m_bindLoginUserName=LoginUserName;
			dataFileName=LoginUserName+ "private";
		}		
	}
	/**
	 * Shortcut that always selects the per-user database file.
	 */
	public  DataBaseForSQLite(Context context,String LoginUserName)
	{
		this(context,false,LoginUserName);
	}
	/**
	 * 数据库版本号为1
	 */
	public int version=1;
	
	/**
	 * 得到数据库的最近的SQL或执行执行结果信息
	 * @return
	 */
	public String getDataBaseLastMessage()
	{
		return this.lastError;
	}
	
	private void SetDataBaseLastMessage(String ErrorInfo)
	{
		if(isdebug)
		{
		  this.lastError=ErrorInfo;
		}
	}
	
	/**
	 * 获取当前已打开的数据库操作句柄
	 * @param ReadOrWrite  true=只读连接,false=读写连接
	 * @return
	 */
	public SQLiteDatabase GetSQLiteHandler(boolean ReadOrWrite)
	{
		// Returns the stored handle as is, which is null until some operation has called
		// openThisConntent; this method does not open anything itself.
		if(ReadOrWrite)
		{
			return this.sqliteInstance_Read;
		}
		else
		{
			return this.sqliteInstance_Write;
		}
	}

	
	/**
	 * 读写模式测试数据库是否正常
	 */
	public void tryDbCreateSuccess(){
		openThisConntent();
	}
	
	/**
	 * 打开数据库，并创建各项常用所需表
	 * @return
	 */
	private Boolean openThisConntent()
	{	 
		 // The helper is built once per instance, so the file name and version it sees are fixed
		 // for its lifetime.
		 if(this.mySQLiteHelper==null)
		 {
		   this.mySQLiteHelper=new MySqliteHelper(this.context,dataFileName, null, version);
		 }

		 // If either handle is missing, both are fetched again; the first getWritableDatabase on a
		 // new file runs onCreate, which builds the schema.
		 if(this.mySQLiteHelper!=null&&(this.sqliteInstance_Write==null||this.sqliteInstance_Read==null))
		 {
			 this.sqliteInstance_Write=this.mySQLiteHelper.getWritableDatabase();
			 this.sqliteInstance_Read=this.mySQLiteHelper.getReadableDatabase();
		 }
		 
		 if(this.sqliteInstance_Write!=null&&this.sqliteInstance_Read!=null)
		 {return true;}
		 else
		 {
			 this.SetDataBaseLastMessage("Sqlite helper error");
			 return false;
		 }
	}
	/**
	 * 释放当前所有数据库连接句柄
	 */
	 public void CloaseConntent()
	 {
		 // The helper itself is kept, so any later operation reopens the same file through it.
		 if(this.sqliteInstance_Write!=null)
			{
				if(sqliteInstance_Write.isOpen())
				{
					mySQLiteHelper.close();
				}	
			}
		if(this.sqliteInstance_Read!=null)
			{
			   if(sqliteInstance_Read.isOpen())
				{
					mySQLiteHelper.close();
				}		
			}
		// Clearing both handles is what makes openThisConntent fetch fresh ones next time.
		this.sqliteInstance_Write=null;
		this.sqliteInstance_Read=null;
	 }
	
	 
	 
	 /**
	  * 
	  * @param tableName 表名
	  * @param Param  要插入的字段信息
	  * @return 
	  */
	 public long Insert_SQL(String tableName,ContentValues Param){
		 // Returns the new row id, or -1 when opening fails or SQLiteDatabase.insert reports an
		 // error, so both cases look the same to callers.
		 if(!this.openThisConntent())
		 {
			 return -1;
		 }
		 else
		 {
			return this.GetSQLiteHandler(false).insert(tableName, null, Param);
		 }
	 }
	 
	 /**
	  * 
	  * @param tableName 表名
	  * @param Param  要插入的字段信息
	  * @return 
	  */
	 public long Replace_SQL(String tableName,ContentValues Param){
		 if(!this.openThisConntent())
		 {
			 return -1;
		 }
		 else
		 {
			// Replace inserts the row, or replaces an existing row whose unique key conflicts, and
			// returns the row id or -1.
			return this.GetSQLiteHandler(false).replace(tableName, null, Param);
		 }
	 }
	 
	 /**
	  * 数据更新
	  * @param tableName
	  * @param Param
	  * @return
	  */
	 public int Update_SQL(String tableName,ContentValues Param)
	 { return this.Update_SQL(tableName, Param, null, null);}
	 /**
	  * 
	  * @param tableName 表名
	  * @param Param
	  * @param where_sql where语句
	  * @param whereValues where语句中各占位符号需要替换的值 可传NULL，使用new String[] 形式（String[]占位符号的位置未用new String[]中填入值）
	  * @return  受影响的行数，数据库打开失败时为-1
	  */
	 public int Update_SQL(String tableName,ContentValues Param,String where_sql,String[]whereValues)
	 {
		 if(!this.openThisConntent())
		 {
			 return -1;
		 }
		 else
		 {
			// A null where_sql updates every row; the result is the number of rows changed.
			return this.GetSQLiteHandler(false).update(tableName, Param, where_sql, whereValues);
		 }
	 }
	 
	 /**
	  * 删除全部数据 清空表
	  * @param tableName
	  * @return
	  */
	 public int Delete_SQL(String tableName)
	 {
		 // The where clause "1" is true for every row, so all rows are deleted and their count is
		 // returned.
		 return this.Delete_SQL(tableName, "1", null);
	 }
	 
	 /**
	  * 删除数据表内容
	  * @param tableName 要删除的表
	  * @param where_sql where语句
	  * @param whereValues where语句中各占位符号需要替换的值 可传NULL，使用new String[] 形式（String[]占位符号的位置未用new String[]中填入值）
	  * @return
	  */
	 public int Delete_SQL(String tableName,String where_sql,String[]whereValues)
	 {
		 if(!this.openThisConntent())
		 {
			 return -1;
		 }
		 else
		 {
			return this.GetSQLiteHandler(false).delete(tableName, where_sql, whereValues);
		 }
	 }
	 
	 
	 /**
	  * Runs without bind arguments; returns null if the database cannot be opened.
	  */
	 public Cursor Execute_Query(String strSql)
	 {
		 return  this.Execute_RawSQL(strSql, null);
	 }
	 
	 /**
	  * 执行指定的查询语句,并获得当前所执行的所有数据集
	  * @param O_strSql
	  * @return
	  */
	 public Cursor Execute_RawSQL(String O_strSql,String[] O_objParam)
	 {
		 // A null factory gives the default cursor type, and a null editTable names no table for
		 // editing.
		 return Execute_RawSQL(null, O_strSql,O_objParam, null);
	 }

	 /**
	  * 使用指定的CursorFactory执行查询语句
	  * @param factory
	  * @param O_strSql
	  * @param O_objParam
	  * @param editTable
	  * @return 数据库打开失败时为null
	  */
	 public Cursor Execute_RawSQL(SQLiteDatabase.CursorFactory factory,String O_strSql,String[] O_objParam,String editTable)
	 {
		 if(!this.openThisConntent())
		 {
			 return null;
		 }
		 else
		 {
			// Raw queries use the read handle; unlike queryWithFactory, SQL errors here are not
			// caught and reach the caller.
			return this.GetSQLiteHandler(true).rawQueryWithFactory(factory, O_strSql, O_objParam, editTable);
		 }
	 }

	 /**
	  * All query overloads funnel into queryWithFactory, passing non-distinct, the default
	  * factory, and null for each clause they omit.
	  */
	 public Cursor query(String table, String[] columns, String selection,String[] selectionArgs)
	 {
		 return this.queryWithFactory(null, false, table, columns, selection, selectionArgs, null, null, null, null);
	 }
	 public Cursor query(String table, String[] columns, String selection,String[] selectionArgs, String orderBy)
	 {
		 return this.queryWithFactory(null, false, table, columns, selection, selectionArgs, null, null, orderBy, null);
	 }
	 public Cursor query(String table, String[] columns, String selection,String[] selectionArgs, String orderBy, String limit)
	 {
		 return this.queryWithFactory(null, false, table, columns, selection, selectionArgs, null, null, orderBy, limit);
	 }

	 public Cursor query(String table, String[] columns, String selection,String[] selectionArgs, String groupBy, String having, String orderBy)
	 {
		 return this.queryWithFactory(null, false, table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
	 }

	 public Cursor query(String table, String[] columns, String selection,String[] selectionArgs, String groupBy, String having, String orderBy, String limit)
	 {
		 return this.queryWithFactory(null, false, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	 }

	 public Cursor query(boolean distinct, String table, String[] columns, String selection,String[] selectionArgs, String groupBy, String having, String orderBy, String limit)
	 {
		 return this.queryWithFactory(null, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	 }

	
	 public Cursor queryWithFactory(SQLiteDatabase.CursorFactory factory,boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit)
	 {
		 Cursor cursor = null;
		 if(!this.openThisConntent())
		 {
			 return cursor;
		 }
		 
		 try
		 {
			 // Any exception is turned into a null cursor with its message stored, so null means
			 // either an open failure or a bad query.
			 cursor =GetSQLiteHandler(true).queryWithFactory(factory, distinct,table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		 }
		 catch(Exception ex)
		 {
			 this.SetDataBaseLastMessage(ex.getMessage());
			 return null;
		 }
		 
		 return cursor;
	 }
	 
	  /**
	   * 执行单条简单sql语句，请勿使用它去运行有返回值的查询型语句。
	   * @param sqlstr
	   * @return
	   */
	  public Boolean Execute_SQL(String sqlstr){
		  if(!this.openThisConntent())
		   {
			   return false;
		   }
		   else
		   {
				try
			    { 
					// execSQL is meant for statements that return no rows; a failure yields false
					// and the message is kept.
					GetSQLiteHandler(false).execSQL(sqlstr);
					return true;
			    }
		   
				catch (Exception e)
				{
						this.SetDataBaseLastMessage(e.getMessage());
						return false;
				}	
		   }
	  }
	  
	  /**
	   * 执行多条简单sql语句（以事务方式进行提交）
	   * @param sqlstr
	   * @return
	   */
	  public Boolean Execute_SQL(String[] sqlstr){
		   if(!this.openThisConntent())
		   {
			   return false;
		   }
		   else
		   { 
			   try {
					 // All statements share one transaction: the first failure skips
					 // setTransactionSuccessful, so endTransaction rolls back every earlier
					 // statement. An empty array commits nothing and returns true.
					 GetSQLiteHandler(false).beginTransaction();
					 for(String item:sqlstr)
					 {
						 GetSQLiteHandler(false).execSQL(item);
					 }
					 GetSQLiteHandler(false).setTransactionSuccessful();
					 return true;
					
			   }catch (Exception e)
			   {
					this.SetDataBaseLastMessage(e.getMessage());
					return false;
			   }	
			   finally
			   {
					// Runs after the return value is chosen, so the commit or rollback is finished
					// before the caller sees true or false.
					GetSQLiteHandler(false).endTransaction();
				}
		   }
	  }
	  
	/**
	 * 执行带参数的单条sql语句
	 * @param sqlstr
	 * @param Param
	 * @return
	 */
	public Boolean Execute_SQL(String sqlstr,Object[] Param){
		if(!this.openThisConntent())
		 {
			 return false;
		 }
		 else
		 {
			 try
             { 
				  // Param values bind to the ? placeholders in sqlstr in order.
				  GetSQLiteHandler(false).execSQL(sqlstr,Param);
				  return true;
              }
             catch (Exception e)
			 {
				  this.SetDataBaseLastMessage(e.getMessage());
				  return false;
			 }	
		 }
	}
	 
 
	 
	 
	/**
	 * SQLiteOpenHelper
	 *
	 */
	public class MySqliteHelper extends SQLiteOpenHelper {
		private Context OperateContext=null;
		/**
		 * Decides which schema asset OperateDatabaseTable reads.
		 */
		boolean IsPublicDb=false;
		public MySqliteHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			// Only the exact name "public" marks the shared database; every per-user name ends in
			// "private".
			if(name.equals("public"))
			{
				this.IsPublicDb=true;
			}
			else
			{
				this.IsPublicDb=false;
			}
			this.OperateContext=context;

		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			// The base schema comes first, then the spare tables; the spare tables are created
			// even if the asset script fails, because its result is ignored.
			OperateDatabaseTable(db);
			DataTableChange(db,true,0,0);
		}
		/**
		 * Empty, so a file created under an older version keeps its schema when the version rises.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		
		
		
		/**
		 * Ignores isNew and both versions; it always creates the tables ext1_table_1 to
		 * ext1_table_5.
		 */
		private void DataTableChange(SQLiteDatabase db,boolean isNew,int oldVersion,int newVersion)
		{
			int ext_table_type=1;
			int ext_table_create_count=5;
			CreateExtTable(db, ext_table_type,ext_table_create_count);
		}
		
		
		/**
		 * Picks a table list by ispublic and adds columns ext16 to ext40 to each table; each table
		 * gets its own transaction, so one failing table does not stop the rest.
		 */
		private void updateDefaultTabelVersion18(SQLiteDatabase db,boolean ispublic)
		{  
			
		   if(ispublic)
		   {
			updateDefaultTabelVersion18Run(db,"settings");
			updateDefaultTabelVersion18Run(db,"myuser");
			updateDefaultTabelVersion18Run(db,"local_contact");
			updateDefaultTabelVersion18Run(db,"user_header");
			updateDefaultTabelVersion18Run(db,"user_sign");
			updateDefaultTabelVersion18Run(db,"ext_table_1");
			
			updateDefaultTabelVersion18Run(db,"ext_table_2");
		   }
		   else
		   {
			updateDefaultTabelVersion18Run(db,"friends");
			
			updateDefaultTabelVersion18Run(db,"msgs");
			updateDefaultTabelVersion18Run(db,"calls");
			updateDefaultTabelVersion18Run(db,"msgs_media");
			
			updateDefaultTabelVersion18Run(db,"ext_table_1");
			
			updateDefaultTabelVersion18Run(db,"ext_table_2");
			
			
			updateDefaultTabelVersion18Run(db,"ext1_table_3");
		   }

		}
		
		private boolean  updateDefaultTabelVersion18Run(SQLiteDatabase db,String table)
		{
			 try
		      {
		    	  db.beginTransaction();
		    	  // Five blob columns (ext16 to ext20) and twenty varchar(1000) columns (ext21 to
		    	  // ext40) make 25 alter statements; any failure, such as a column that already
		    	  // exists, rolls back all of that table's additions and returns false.
		    	  for(int i=16;i<=20;i++)
			      {
			    	  db.execSQL("alter table "+table+" add `ext"+i+"` blob;");
			      }
		    	  
		    	  for(int i=21;i<=40;i++)
			      {
			    	  db.execSQL("alter table "+table+" add `ext"+i+"` varchar(1000);");
			      }
		          db.setTransactionSuccessful();
		          return true;
		      }
		      catch(Exception e)
		      {
		          AppLogs.PrintException(e);;
		          return false;
		      }
		      finally
		      {
			      db.endTransaction();
		      }
		}
		
		
		/**
		 * Builds count tables in one transaction; IF NOT EXISTS means running it again leaves
		 * existing tables as they are. With ext_type 1 and count 5 it makes ext1_table_1 to
		 * ext1_table_5.
		 */
		private boolean  CreateExtTable(SQLiteDatabase db,int ext_type,int count)
		{ 
			String ext_body_sql=this.ext_table_Body_Sql(); 
			 try
		      {
		    	  db.beginTransaction();
		    	  for(int i=1;i<=count;i++)
			      {
		    		db.execSQL(this.ext1_table_Header_Sql(ext_type,i)+ext_body_sql);
			      }
		          db.setTransactionSuccessful();
		          return true;
		      }
		      catch(Exception e)
		      {
		          AppLogs.PrintException(e);;
		          return false;
		      }
		      finally
		      {
			      db.endTransaction();
		      }
			
		}
		
		private String ext1_table_Header_Sql(int ext_type,int index)
		{
			// For ext_type 1 and index 3 this yields "CREATE TABLE IF NOT EXISTS `ext1_table_3`
			// (", which the body string completes.
			return "CREATE TABLE IF NOT EXISTS `ext"+ext_type+"_table_"+index+"` (";
		}
		
		private String ext_table_Body_Sql()
		{
			 // Builds 41 columns: an autoincrement _id, ext1 to ext10 as varchar(500), ext11 to
			 // ext20 as blob and ext21 to ext40 as varchar(1000), then the closing ");".
			 StringBuilder sqlSb=new StringBuilder();
			 sqlSb.append("`_id` integer PRIMARY KEY AUTOINCREMENT COLLATE BINARY,");
			 /*前10个字段*/
			 sqlSb.append("`ext1` varchar(500),`ext2` varchar(500),`ext3` varchar(500),`ext4` varchar(500),`ext5` varchar(500),`ext6` varchar(500),`ext7` varchar(500),`ext8` varchar(500),`ext9` varchar(500),`ext10` varchar(500),");
			 /*中间10个字段*/
			 sqlSb.append("`ext11` blob,`ext12` blob,`ext13` blob,`ext14` blob,`ext15` blob,`ext16` blob,`ext17` blob,`ext18` blob,`ext19` blob,`ext20` blob,");
	
			 /*后20个字段*/
			 sqlSb.append("`ext21` varchar(1000),`ext22` varchar(1000),`ext23` varchar(1000),`ext24` varchar(1000),`ext25` varchar(1000),`ext26` varchar(1000),`ext27` varchar(1000),`ext28` varchar(1000),`ext29` varchar(1000),`ext30` varchar(1000),");
			 sqlSb.append("`ext31` varchar(1000),`ext32` varchar(1000),`ext33` varchar(1000),`ext34` varchar(1000),`ext35` varchar(1000),`ext36` varchar(1000),`ext37` varchar(1000),`ext38` varchar(1000),`ext39` varchar(1000),`ext40` varchar(1000)");
			 sqlSb.append(");");
			 return sqlSb.toString();
		}
		
		
		/**
		 * 从资源文件读取建表语句，按分号拆分后以事务方式执行
		 * @param db
		 */
		protected Boolean OperateDatabaseTable(SQLiteDatabase db)
		{
			AssetManager mg = OperateContext.getAssets();
			InputStream ffff = null;
			try
			{
				// The asset name is "tempdata1" for the public database and "tempdata2" otherwise;
				// MediaManager turns it into the path given to AssetManager.open.
				ffff = mg.open(MediaManager.GetFileFullPath(MediaManager.MediaModel.AppAssetFile, IsPublicDb?"tempdata1":"tempdata2",false));
			    String Sql = PublicFunction.GetFileDataString(ffff);
			    if(Sql!=null)
			    {
			        // Statements are split on every semicolon, so a semicolon inside a quoted
			        // value or trigger body would break a statement in two.
			        String[] ListSql=Sql.split(";");
			      
			      try
			      {
			          // The whole script runs as one transaction; one failing statement rolls back
			          // all tables the script created.
			          db.beginTransaction();
			          for(String item:ListSql)
				      { 
					   db.execSQL(item);
				      }
			          db.setTransactionSuccessful();
			          return true;
			      }
			      catch(Exception e)
			      {
			          AppLogs.PrintException(e);;
			          return false;
			      }
			      finally
			      {
				       db.endTransaction();
			      }
			    }
			    // Reached only when the file text came back null, in which case no table is
			    // created.
			    return false;
			}
			catch (Exception ex)
			{
				AppLogs.PrintException(ex);

				return false;
			}
			finally
			{
				// The asset stream is closed on every path, and an error while closing it is
				// ignored.
				try
				{
					if (ffff != null)
					{
						ffff.close();
					}
				}
				catch (IOException e)
				{

				}
			}
		}
		
		
		
	}
	
	
}
