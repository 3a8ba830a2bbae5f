/*
 * Wraps DianJinPlatform so an Android app can sell activation and a local points balance for M币
 * earned on the platform's offer wall. Remote balance queries run asynchronously and report back
 * through this object's own WJDListener methods. Those methods read the isUse, isBuy and isBuy1
 * flags to choose which dialog Runnable to post on mHandler. Activation state and the points
 * counters (score, usescore, maxscore) persist in ShareData, while the last fetched balance lives
 * in static fields shared by every instance.
 */
package com.quamebex.WJDConnection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;

/*
 * 积分类库。
 * 
 * 包含积分墙
 */

public class WJDConnection implements WJDListener {
	/**
	 * Receives the outcome of scoreDialog; scoreDialog calls it without a null check, so set it
	 * before showing that dialog.
	 */
	private SCOREListener scoreListener;
	public final void setSCOREListener(SCOREListener scoreListener) {
		this.scoreListener = scoreListener;
	}

	/**
	 * Static, so one value is shared by all instances; each constructor call overwrites it with
	 * its own maxmoney argument.
	 */
	private static float maxmoney = 100.00f;
	/**
	 * Last balance from a successful getBalance response; it is only replaced when isOK is true,
	 * so after a failure it keeps the older value.
	 */
	private static float money = 0.00f;
	/**
	 * Identifies this app's consume calls to DianJinPlatform; it is set once in the constructor.
	 */
	private String serial;
	private String moneyName = "银豆";
	private Context parent;
	private ProgressDialog progress;
	private String dialogText = null;
	private Handler mHandler = new Handler();
	/**
	 * Holds the keys active, score, maxscore and usescore, read and written through get() and
	 * edit().commit().
	 */
	private ShareData share;

	/**
	 * Saved by useScore(int) and scoreDialog so the no-argument useScore() and the confirm button
	 * can charge and report the same request later.
	 */
	private int nowscore = 0,scoreid = 0;
	/**
	 * One-shot flags set just before a balance query; onMoneyRefresh clears each one and posts the
	 * dialog that matches it.
	 */
	private boolean isUse = false,isBuy = false,isBuy1 = false;
	/**
	 * Points at this object, so every platform callback comes back into onMoneyRefresh, onMoneyUse
	 * or onBuy here.
	 */
	private WJDListener listener = this;

	 /**
	  * Activation prompt posted after a successful balance fetch started by isValid; it reads the
	  * static money and maxmoney at run time.
	  */
	 final Runnable mActive = new Runnable() {
	        public void run() {
	        	String msg = "软件未激活，激活该软件需要"+maxmoney+"M币，您现在总共拥有"+money+"M币,所需" +
	        			"M币均可以免费获取，激活软件所有功能，不需要花费您一分钱，您还等什么呢？马上行动吧。";
				if(dialogText!=null){
					msg = dialogText;
					// A custom text from setDialogText may hold the tokens m_money and s_money,
					// which are replaced by the required and current balances, e.g. 100.0 and
					// 35.0.
					if(msg.indexOf("m_money")>=0){
						msg = msg.replaceAll("m_money", ""+maxmoney);
					}
					if(msg.indexOf("s_money")>=0){
						msg = msg.replaceAll("s_money", ""+money);
					}
				}
				AlertDialog.Builder dialog = new AlertDialog.Builder(parent); 
				dialog.setTitle("软件激活");
				dialog.setMessage(msg);
				dialog.setCancelable(true);
				dialog.setPositiveButton("激活软件",
						new DialogInterface.OnClickListener() {				        					
        					public void onClick(DialogInterface dialog, int which) {
        						// The balance is checked locally first, so consume is only called
        						// when the cached balance covers the full activation price.
        						if(money<maxmoney){
        							mHandler.post(new Runnable(){
        								public void run(){
        									showMessage("激活失败","您现在只拥有"+money+"M币，激活软件所有功能需要" +
       	    										maxmoney+"M币，无法进行软件激活！可使用下面免费获取M币按钮进行M币的免费获取。");
        								}
        							});
        						}else{
        							// Spends exactly maxmoney; response code 0 counts as success
        							// and any other code as failure, both passed to onMoneyUse.
        							DianJinPlatform.consume(parent,serial, maxmoney, 100, new WebServiceListener<Integer>(){
        	        					public void onResponse(int responseCode, Integer t) {
        	        						switch (responseCode) {
        	        							case 0:
        	        								listener.onMoneyUse(maxmoney,true);
        	        							break;
        	        							default:
        	        								listener.onMoneyUse(maxmoney,false);
        	        							break;
        	        						}
        	        					}        
        	        				}); 
        						}        							
        						dialog.cancel();							
        					}
        				});
				dialog.setNegativeButton("免费获取M币",
						new DialogInterface.OnClickListener() {    					        					
        					public void onClick(DialogInterface dialog, int which) {
        						showJDList();
        						dialog.cancel();							
        					}
        				});
				dialog.show();
	        }
	    };

	    /**
	     * Opens the offer wall with sensor orientation; showJDList posts it through mHandler
	     * rather than calling it directly.
	     */
	    final Runnable jdlist = new Runnable() {
	        public void run() {
	        	DianJinPlatform.showOfferWall(parent, DianJinPlatform.Oriention.SENSOR);    
	        }
	   };

	    /**
	     * Persists active=true, which is what getValid and isValid read from then on.
	     */
	    final Runnable mActived = new Runnable() {
	        public void run() {
	        	share.edit().putBoolean("active", true).commit();
	        	showMessage("激活成功", "该软件所有功能已经成功激活，可以永久免费使用，感谢您的支持！");
	        }
	    };
	    
	    /**
	     * Shared by a failed balance fetch in isValid's path and a failed activation consume.
	     */
	    final Runnable mError = new Runnable() {
	        public void run() {
	        	showMessage("错误提示", "获取M币信息失败，请检测网络是否正常！");
	        }
	    };
	    
	    /**
	     * Exchange prompt shown when a points charge failed for lack of score; getBuyMoney
	     * triggers it via onMoneyRefresh.
	     */
	    final Runnable mActiveBuy = new Runnable() {
	        public void run() {
	        	int maxscore = share.get().getInt("maxscore", 0);
				int usescore = share.get().getInt("usescore", 0);
	        	String msg = "你的"+moneyName+"不足，无法再次使用该功能，可以使用M币免费兑换"+moneyName+"，您现在拥有"+money+"M币,";
				// The offer shown is the balance truncated to an int, e.g. 12.7 M币 is shown as 12
				// points.
				msg+="可以兑换"+(int)money+moneyName+"，是否马上兑换"+moneyName+"？\n";
				msg+="\n"+moneyName+"说明：\n";
				msg+="软件中部分特殊功能使用均需要消耗一定数量的"+moneyName+",";
				msg+="您现在累计使用了"+usescore+moneyName+",";
				msg+="当您累计使用"+moneyName+"数达到"+maxscore+",软件所有功能将不再扣取"+moneyName+"，并可无限次使用。";
				AlertDialog.Builder dialog = new AlertDialog.Builder(parent); 
				dialog.setTitle("M币兑换"+moneyName);
				dialog.setMessage(msg);
				dialog.setCancelable(true);
			    dialog.setPositiveButton("兑换"+moneyName,
			    		new DialogInterface.OnClickListener() { 				        					
			    			public void onClick(DialogInterface dialog, int which) {
			    				if(money<1){
			    					mHandler.post(new Runnable(){
				        				public void run(){
				        					showMessage("兑换失败","您的M币不足，无法兑换"+moneyName+"。");
				        				}
				        			});
			    				}else{
			    					// Consumes the whole cached balance, not a chosen amount;
			    					// onBuy then adds it to score.
			    					DianJinPlatform.consume(parent,serial, money, 100, new WebServiceListener<Integer>(){
			        					public void onResponse(int responseCode, Integer t) {
			        						switch (responseCode) {
			        							case 0:
			        								listener.onBuy(money,true);
			        							break;
			        							default:
			        								listener.onBuy(money,false);
			        							break;
			        						}
			        					}        
			        				}); 
			    				}
			    				dialog.cancel();	
			    			} 
			    		}); 
			    dialog.setNegativeButton("免费获取M币", new DialogInterface.OnClickListener() {    					        					
       					public void onClick(DialogInterface dialog, int which) {
       						showJDList();
       						dialog.cancel();							
       					}
       				});	    
				dialog.show();
	        }
	    };
	    
	    /**
	     * Same exchange flow as mActiveBuy but with a neutral opening, used when the user asks to
	     * exchange from scoreDialog.
	     */
	    final Runnable mActiveBuy1 = new Runnable() {
	        public void run() {
	        	int maxscore = share.get().getInt("maxscore", 0);
				int usescore = share.get().getInt("usescore", 0);
	        	String msg = "使用M币免费兑换"+moneyName+"，您现在拥有"+money+"M币,";
				msg+="可以兑换"+(int)money+moneyName+"，是否马上兑换"+moneyName+"？\n";
				msg+="\n"+moneyName+"说明：\n";
				msg+="软件中部分特殊功能使用均需要消耗一定数量的"+moneyName+",";
				msg+="您现在累计使用了"+usescore+moneyName+",";
				msg+="当您累计使用"+moneyName+"数达到"+maxscore+",软件所有功能将不再扣取"+moneyName+"，并可无限次使用。";
				AlertDialog.Builder dialog = new AlertDialog.Builder(parent); 
				dialog.setTitle("M币兑换"+moneyName);
				dialog.setMessage(msg);
				dialog.setCancelable(true);
			    dialog.setPositiveButton("兑换"+moneyName,
			    		new DialogInterface.OnClickListener() { 				        					
			    			public void onClick(DialogInterface dialog, int which) {
			    				if(money<1){
			    					mHandler.post(new Runnable(){
				        				public void run(){
				        					showMessage("兑换失败","您的M币不足，无法兑换"+moneyName+"。");
				        				}
				        			});
			    				}else{
			    					DianJinPlatform.consume(parent,serial, money, 100, new WebServiceListener<Integer>(){
			        					public void onResponse(int responseCode, Integer t) {
			        						switch (responseCode) {
			        							case 0:
			        								listener.onBuy(money,true);
			        							break;
			        							default:
			        								listener.onBuy(money,false);
			        							break;
			        						}
			        					}        
			        				}); 
			    				}
			    				dialog.cancel();	
			    			} 
			    		}); 
			    dialog.setNegativeButton("免费获取M币", new DialogInterface.OnClickListener() {    					        					
       					public void onClick(DialogInterface dialog, int which) {
       						showJDList();
       						dialog.cancel();							
       					}
       				});	    
				dialog.show();
	        }
	    };
	    
	    /**
	     * Posted by onBuy after the points were already added to score.
	     */
	    final Runnable mActivedBuy = new Runnable() {
	        public void run() {
	        	showMessage("兑换成功", "本次兑换成功，感谢您的支持！");
	        }
	    };
	    
	    /**
	     * Offers the offer wall or a close button after a failed exchange or a failed balance
	     * fetch from getBuyMoney.
	     */
	    final Runnable mErrorBuy = new Runnable() {
	        public void run() {
	        	String msg = "本次兑换失败，请确定您是否拥有M币，如果没有，可以使用下面的免费获取功能进行获取！";
				AlertDialog.Builder dialog = new AlertDialog.Builder(parent); 
				dialog.setTitle("兑换失败");
				dialog.setMessage(msg);
				dialog.setCancelable(true);
				dialog.setPositiveButton("免费获取M币",
						new DialogInterface.OnClickListener() {    					        					
        					public void onClick(DialogInterface dialog, int which) {
        						showJDList();
        						dialog.cancel();							
        					}
        				});
				dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {    					        					
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();							
					}
				});
				dialog.show();
	        }
	    };

	    /**
		 * 初始化
		 * @param context
		 * @param DJID
		 * @param DJKEY
		 * @param maxmoney 激活该软件需要花费的M币数量
		 */
		public WJDConnection(Context context,int DJID,String DJKEY,float maxmoney,int score, int maxscore) {
			super();	
			try{
				// getPackageName makes the serial app-specific, e.g. a package a.b gives lzwa.b;
				// the fixed fallback is used only if that call throws.
				serial = "lzw"+context.getPackageName();
			}catch(Exception e){
				serial = "lzwWJDConnection";
			}
			parent = context;
			share = new ShareData(context, DJKEY);
			// -1 marks a first run with no stored score, so the initial score, maxscore and a zero
			// usescore are written only once and later launches keep their counters.
			int s = share.get().getInt("score",-1);
			if(s==-1){
				share.edit().putInt("score", score).commit();
				share.edit().putInt("maxscore", maxscore).commit();
				share.edit().putInt("usescore", 0).commit();
			}
			
			// The platform is initialised before any balance query, which getMoney below depends
			// on.
			DianJinPlatform.initialize(context, DJID, DJKEY);
			this.maxmoney = maxmoney;
			progress = new ProgressDialog(context);  
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 设置ProgressDialog 提示信息  
			progress.setMessage("处理数据，请等待..."); 
			// isUse, isBuy and isBuy1 are false here, so the refresh only updates the cached
			// balance and shows no dialog.
			getMoney();
		}

		public void setMoneyName(String name){
			moneyName = name;
		}
		
		/**
		 * Sets isUse before the query so a successful response posts mActive and a failed one
		 * posts mError.
		 */
		private void getMoney(boolean isUse) { 
			this.isUse = isUse;
			progress.show();
			try{
				DianJinPlatform.getBalance(parent,new WebServiceListener<Float>(){
					public void onResponse(int responseCode, Float t) {
						switch (responseCode) {
							case 0:
								progress.dismiss();
								listener.onMoneyRefresh(t,true);
							break;
							default:
								progress.dismiss();
								listener.onMoneyRefresh(0.00f,false);
							break;
						}
					}        
				});
			}catch(Exception e){		
				// A thrown call is reported straight to onMoneyRefresh, skipping the asynchronous
				// response.
				listener.onMoneyRefresh(0.00f, isUse);
				if(progress.isShowing()){progress.dismiss();} 
			}
		}
		
		/**
		 * 更新mb
		 */
		public void getMoney() { 
			// Clears isUse so the refresh only updates money; unlike getMoney(boolean) it never
			// shows the spinner.
			this.isUse = false;
			progress.dismiss();
			try{
				DianJinPlatform.getBalance(parent,new WebServiceListener<Float>(){
					public void onResponse(int responseCode, Float t) {
						switch (responseCode) {
							case 0:
								progress.dismiss();
								listener.onMoneyRefresh(t,true);
							break;
							default:
								progress.dismiss();
								listener.onMoneyRefresh(0.00f,false);
							break;
						}
					}        
				});
			}catch(Exception e){
				if(progress.isShowing()){progress.dismiss();} 
			}
		}
		
		public void getBuyMoney() { 
			// Makes the next refresh post mActiveBuy on success or mErrorBuy on failure.
			isBuy = true;
			progress.dismiss();
			DianJinPlatform.getBalance(parent,new WebServiceListener<Float>(){
        		public void onResponse(int responseCode, Float t) {
            		switch (responseCode) {
            			case 0:
            				progress.dismiss();
            				listener.onMoneyRefresh(t,true);
            			break;
            			default:
            				progress.dismiss();
            				listener.onMoneyRefresh(0.00f,false);
            			break;
            		}
            	}        
        	});
		}
		
		public void getBuyMoney1() { 
			// Makes the next successful refresh post mActiveBuy1; the spinner stays up until the
			// response arrives.
			isBuy1 = true;
			progress.show();
			DianJinPlatform.getBalance(parent,new WebServiceListener<Float>(){
        		public void onResponse(int responseCode, Float t) {
            		switch (responseCode) {
            			case 0:
            				progress.dismiss();
            				listener.onMoneyRefresh(t,true);
            				
            			break;
            			default:
            				progress.dismiss();
            				listener.onMoneyRefresh(0.00f,false);
            			break;
            		}
            	}        
        	});
		}
		
		/**
		 * @return 软件是否已激活
		 */
		public boolean getValid(Context context) { 
			boolean isOK = true;
			// Reads only the persisted flag and never queries the platform.
			isOK = share.get().getBoolean("active",false);
			return isOK;
		}
		
		/**
		 * @param text 激活软件窗口提示内容
		 */
		public void setDialogText(String text){
			// Replaces the default activation text in mActive; pass null to use the default.
			dialogText = text;
		}
		
		/**
		 * 判断是否激活
		 */
		public boolean isValid() { 
			boolean isOK = true;
			// When not active this starts an asynchronous balance query and returns false at once;
			// the activation dialog appears later from onMoneyRefresh.
			boolean isAct = share.get().getBoolean("active",false);
			if(!isAct){
				getMoney(true);
				isOK = false;
			}
			return isOK;
		}
		
		/**
		 * @return 当前可用积分
		 */
		public int getScore(){
			// Returns 0 when the key was never written.
			int s = share.get().getInt("score",0);
			return s;
		}
		
		/**
		 * 使用积分
		 * @param score
		 * @return true:可以使用，false:积分不足
		 */
		public boolean useScore(int score){
			// Once usescore reaches maxscore nothing is charged and the call returns true.
			// Example: maxscore 100, usescore 90, score 30, charge 20 leaves score 10 and usescore
			// 110, so every later call is free. When score is below the charge, getBuyMoney starts
			// the exchange flow and the call returns false.
			boolean isOK = true;
			nowscore = score;
			int maxscore = share.get().getInt("maxscore",0);
			int usescore = share.get().getInt("usescore",0);
			if(usescore<maxscore){
				int s = share.get().getInt("score",0);
				if(s>=score){
					s=s-score;
					usescore += score;
					share.edit().putInt("score", s).commit();
					share.edit().putInt("usescore",usescore).commit();
				}else{getBuyMoney();isOK=false;}
			}
			return isOK;
		}
		
		/**
		 * Charges the amount saved in nowscore by an earlier useScore(int) or scoreDialog, with
		 * the same free-after-maxscore rule.
		 */
		public boolean useScore(){
			boolean isOK = true;
			int maxscore = share.get().getInt("maxscore",0);
			int usescore = share.get().getInt("usescore",0);
			if(usescore<maxscore){
				int s = share.get().getInt("score",0);
				if(s>=nowscore){
					s=s-nowscore;
					usescore += nowscore;
					share.edit().putInt("score", s).commit();
					share.edit().putInt("usescore",usescore).commit();
				}else{getBuyMoney();isOK=false;}
			}
			return isOK;
		}
		
		public void scoreDialog(int score,int id){
			// Stored in fields because the dialog buttons run later and need the amount and the
			// caller's id.
			nowscore = score;scoreid = id;
			int maxscore = share.get().getInt("maxscore",0);
			int usescore = share.get().getInt("usescore",0);
			// Past the maxscore threshold the listener is told success immediately and no dialog
			// is shown.
			if(usescore>=maxscore){
				scoreListener.onScoreUse(scoreid, true);
			}else{
				int s = share.get().getInt("score",0);
				String msg = "该功能需要消耗"+score+moneyName + ",您现在拥有"+s+moneyName + ",确定使用？\n";
				msg+="\n"+moneyName+"说明：\n";
				msg+="软件中部分特殊功能使用均需要消耗一定数量的"+moneyName+",";
				msg+="您现在累计使用了"+usescore+moneyName+",";
				msg+="当您累计使用"+moneyName+"数达到"+maxscore+",软件所有功能将不再扣取"+moneyName+"，并可无限次使用。";
				AlertDialog.Builder dialog = new AlertDialog.Builder(parent); 
				dialog.setTitle(moneyName+"系统");
				dialog.setMessage(msg);
				dialog.setCancelable(true);
				dialog.setPositiveButton("确定",
    		    		new DialogInterface.OnClickListener() {   
    		    			public void onClick(DialogInterface dialog, int which) {
    		    				// The confirm button charges nowscore through useScore(); a false
    		    				// result has also started the exchange flow.
    		    				if(useScore()){
    		    					scoreListener.onScoreUse(scoreid, true);
    		    				}else{
    		    					scoreListener.onScoreUse(scoreid, false);
    		    				} 
    		    				dialog.cancel();
    		    			} 
    		    		}); 
				dialog.setNegativeButton("免费兑换"+moneyName, new DialogInterface.OnClickListener() {    					        					
					public void onClick(DialogInterface dialog, int which) {
						// The exchange dialog appears only after the balance query answers
						// successfully.
						getBuyMoney1();
						dialog.cancel();							
					}
				});	   
				dialog.show();
			}
		}
		
		/**
		 * 显示消息模板
		 * @param title 标题
		 * @param text 内容
		 */
		public void showMessage(String title,String text){
			// Builds and shows a one-button dialog on the calling thread, so callers post it
			// through mHandler from callbacks.
			AlertDialog.Builder about = new AlertDialog.Builder(parent);    
		    about.setTitle(title); 
		    about.setMessage(text);  
		    about.setPositiveButton("确定",new DialogInterface.OnClickListener(){   
		    		public void onClick(DialogInterface dialog, int i){ 
		    			dialog.cancel();						
		    		}
		    	});    
		    about.show();
		}
		
		/**
		 * 显示积分墙
		 */
		public void showJDList(){
			// Posting keeps the offer wall on mHandler's thread even when called from a dialog
			// click.
			mHandler.post(jdlist);
		}
		
		@Override
		public void onMoneyRefresh(float money, boolean isOK) {
			// Each set flag is cleared before its dialog is posted, so a later refresh does not
			// show the same dialog again.
			if(isOK){
				this.money = money;
				if(isUse){
					isUse = false;
					mHandler.post(mActive);
				}
				if(isBuy){
					isBuy = false;
					mHandler.post(mActiveBuy);
				}
				if(isBuy1){
					isBuy1 = false;
					mHandler.post(mActiveBuy1);
				}
			}else{
				// isBuy1 has no failure branch here, so a failed getBuyMoney1 query posts no
				// dialog.
				if(isUse){
					isUse = false;
					mHandler.post(mError);
				}
				if(isBuy){
					isBuy = false;
					mHandler.post(mErrorBuy);
				}
			}
		}

		@Override
		public void onMoneyUse(float money, boolean isOK) {
			// Posting mActived is the only place activation gets persisted.
			if(isOK){
				mHandler.post(mActived);
			}else{
				mHandler.post(mError);
			}
		}

		@Override
		public void onBuy(float money, boolean isOK) {
			if(isOK){
				int s = share.get().getInt("score",0);
				// The balance is added to score and truncated to an int, e.g. score 5 plus 12.7 M币
				// stores 17.
				s=(int)(s+money);
				share.edit().putInt("score", s).commit();
				mHandler.post(mActivedBuy);
				
			}else{
				mHandler.post(mErrorBuy);
			}
		}
}
