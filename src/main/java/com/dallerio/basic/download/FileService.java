/*
 * Stores per-thread download progress for each download path in the filedownlog table of the
 * villdoc database. getData reads a map from thread id to downloaded length. save inserts one row
 * per map entry, and update rewrites the lengths of rows that already exist. delete removes every
 * row for a path. Because save always inserts, calling it again for the same path adds further
 * rows instead of replacing them.
 */
package com.dallerio.basic.download;

import android.content.Context;
import android.database.Cursor;

import com.dallerio.util.db.DBManager;
import com.dallerio.util.db.SQLiteTemplate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 文件下载,数据库操作
 */
public class FileService {  
	/**
	 * Static, so it is shared by all instances. Each method reassigns it from
	 * DBManager.getInstance before use, so no method depends on an earlier call having set it.
	 */
	private static DBManager manager = null;
	
	private  Context mContext;
	public FileService(Context mContext) {
			this.mContext=mContext;
		}      
     
    /** 
     * 获取每条线程已经下载的文件长度 
     * @param path 
     * @return 
     */  
    public     Map<Integer, Integer> getData(String path){  
       manager = DBManager.getInstance(mContext,"villdoc");
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager,false);
		String[] str = { path }; 
		String sql = "select threadid, downlength from filedownlog where downpath=? ";
 
       Map<Integer, Integer> data = new HashMap<Integer, Integer>();   
		Cursor cursor=st.querySql(sql, str);
       // An unknown path yields an empty map. If a thread id appears in several rows, HashMap.put
       // keeps the last one the cursor returns.
       while(cursor.moveToNext()){  
           data.put(cursor.getInt(0), cursor.getInt(1));    
       }  
       cursor.close();  
       return data;  
    }  
      
    /** 
     * 保存每条线程已经下载的文件长度 
     * @param filePath 
     * @param map      
     */  
    public   void save(String filePath, Map<Integer,Integer> map){  
       manager = DBManager.getInstance(mContext,"villdoc");
   		SQLiteTemplate st = SQLiteTemplate.getInstance(manager,false);
       Iterator<Map.Entry<Integer, Integer>> iterator = map.entrySet().iterator();  
       while(iterator.hasNext()){  
           Map.Entry<Integer, Integer> entry = iterator.next();  
           // Parameter order matches the insert's column list. For example, the entry 2→4096 for
           // path p inserts the row (p, 2, 4096).
           Object[] params = {filePath, entry.getKey(), entry.getValue()};  
           st.execSQL("insert into filedownlog(downpath, threadid, downlength) values(?,?,?)", params);  
       }  
    }  
      
    /** 
     * 实时更新每条线程已经下载的文件长度 
     * @param path 
     * @param map 
     */  
    public void update(String path, Map<Integer, Integer> map){  
       manager = DBManager.getInstance(mContext,"villdoc");
    		SQLiteTemplate st = SQLiteTemplate.getInstance(manager,false);
       Iterator<Map.Entry<Integer,Integer>> iterator = map.entrySet().iterator();  
       while(iterator.hasNext()){  
           Map.Entry<Integer, Integer> entry = iterator.next();  
           // Parameters follow the placeholder order: length first, then path and thread id. A
           // thread with no existing row is not created here.
           Object[] params = {entry.getValue(), path, entry.getKey()};  
           st.execSQL("update filedownlog set downlength=? where downpath=? and threadid=?", params);  
       }  
    }  
      
    /** 
     * 当文件下载完成后，删除对应的下载记录 
     * @param path 
     */  
    public void delete(String path){  
       manager = DBManager.getInstance(mContext,"villdoc");
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager,false);
      st.execSQL("delete from filedownlog where downpath=?", new Object[]{path});
    }  
      
}
