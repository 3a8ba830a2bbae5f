/*
 * Keeps one key and one integer balance in the "BuyInfoSA" preferences. initBuyValue overwrites
 * both. The other methods act only when the stored key exactly matches the one passed in, and
 * "error" is the default that marks no key saved. Each read and its following write are separate
 * steps on freshly fetched preferences.
 */
package com.quamebex.StarAssistant;

import android.content.Context;
import android.content.SharedPreferences;

public class BuyProcess{

	public void initBuyValue(Context context, String key, int value){
		SharedPreferences sharedata = context.getSharedPreferences("BuyInfoSA", 0);
		SharedPreferences.Editor editor = sharedata.edit();
	    editor.putString("BuyKey", key);
	    editor.putInt("BuyValue", value);			   
	    editor.commit();       	
	}
	
    public boolean isExist(Context context){
    	boolean ret = false;
    	SharedPreferences settings = context.getSharedPreferences("BuyInfoSA", 0);
    	String key = settings.getString("BuyKey", "error");
    	// A stored key equal to "error" also counts as absent here.
    	if(key.equals("error") == false){//该key已存在
    		ret = true;
    	}	    	
    	return ret;
    }
    
    /**
     * Returns -1 when the key does not match, otherwise the balance, which defaults to 0.
     */
    public int getBuyValue(Context context, String key){
    	int ret = -1;
    	SharedPreferences settings = context.getSharedPreferences("BuyInfoSA", 0);
    	String tkey = settings.getString("BuyKey", "error");
    	if(tkey.equals(key) == false){//该key不存在
    		return ret;
    	}
    	
    	int count = settings.getInt("BuyValue", 0);
    	return count;
    }
    
	public boolean useBuyValue(Context context, String key, int value){
		boolean ret = false;
    	SharedPreferences settings = context.getSharedPreferences("BuyInfoSA", 0);
    	String tkey = settings.getString("BuyKey", "error");
    	if(tkey.equals(key) == false){//该key不存在
    		return ret;
    	}    	
    	
        int count = settings.getInt("BuyValue", 0);
        // With a balance of 5, using 3 stores 2 and returns true; using 6 gives -1, so it returns
        // false and nothing is written.
        count -= value;
        if(count < 0)//剩余豆少于0
        	return ret;
        
        SharedPreferences sharedata = context.getSharedPreferences("BuyInfoSA", 0);
        SharedPreferences.Editor editor = sharedata.edit();
        editor.putInt("BuyValue", count);
	    editor.commit();     		 
	    
	    ret = true;
		return ret;
	}
	
	public boolean addBuyValue(Context context, String key, int value){
		boolean ret = false;
    	SharedPreferences settings = context.getSharedPreferences("BuyInfoSA", 0);
    	String tkey = settings.getString("BuyKey", "error");
    	if(tkey.equals(key) == false){//该key不存在
    		return ret;
    	}    	
    	
        int count = settings.getInt("BuyValue", 0);
        SharedPreferences sharedata = context.getSharedPreferences("BuyInfoSA", 0);
        SharedPreferences.Editor editor = sharedata.edit();
        // There is no upper bound, and a sum past Integer.MAX_VALUE wraps negative as Java int
        // addition does.
        editor.putInt("BuyValue", count + value);
	    editor.commit();     		 
	    
	    ret = true;
		return ret;
	}	
}
