/*
 * A dialog on the addbsd layout for adding a birthday record. On the button it checks for a
 * non-empty name and a mobile of exactly 11 characters, builds a Lunar from the DatePicker, and
 * inserts a row into starbsd in starassistant.db. The lunar column is 0 when radio0 is checked,
 * else 1, and warning is always 0. On success it shows a message, dismisses the dialog and fires
 * event 10000.
 */
package com.quamebex.StarAssistant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import com.XDatabase.XDb;

public class SetupBsd extends Dialog implements View.OnClickListener{

	private Button button;
	public XEvent event = null;
	
	public SetupBsd(Context context) {
		super(context);
		
		setContentView(R.layout.addbsd);
		setTitle("新增生日记录");
		button = (Button)findViewById(R.id.button1);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(button)){
			EditText e1 = (EditText)findViewById(R.id.editText1);
			if(e1.getText().toString().equals("")){
				showMessage("提示", "必须输入姓名！");
				return;
			}
			
			EditText e2 = (EditText)findViewById(R.id.editText2);
			// Counts characters, not digits, so any 11-character text passes.
			if(e2.getText().toString().length() != 11){
				showMessage("提示", "手机号必须为11位！");
				return;				
			}
			
			DatePicker datePicker = (DatePicker)findViewById(R.id.datePicker1);
			// DatePicker.getMonth is zero-based and is passed as is.
			Lunar bsd = new Lunar(datePicker.getYear(),
					              datePicker.getMonth(),
					              datePicker.getDayOfMonth());
			
			RadioButton r1 = (RadioButton)findViewById(R.id.radio0);
			
			XDb db = new XDb(getContext(), "starassistant.db", null, 1);
			try {
				SQLiteDatabase sd = db.getWritableDatabase();
				// name and mobile are bound as parameters
				String sql = "insert into starbsd(name,mobile,bsdtime,lunar,warning) VALUES(?,?,";
				// The time is appended as a number, while name and mobile go in as bound values.
				sql += "" + bsd.getTime() + ",";
				if(r1.isChecked())
					sql += "0,0)";
				else
					sql += "1,0)";
					
				sd.execSQL(sql, new Object[]{e1.getText().toString(), e2.getText().toString()});	
				sd.close();
			} catch (Exception e) {
				// Every exception, including failures to open the database, shows this duplicate
				// message and leaves the dialog open.
				showMessage("提示", "该好友数据已经存在！");
				return;
			} finally {
				// Runs on the early return too, so the helper is always closed.
				db.close();
			}
			showMessage("成功", "该好友的生日提醒已经自动开启！");
			this.dismiss();
			if(event != null)
				event.doEvent(10000);
		}
	}
	
	public void showMessage(String title, String msg){
		AlertDialog.Builder about = new AlertDialog.Builder(getContext());  
		about.setTitle(title);
		about.setMessage(msg);
		about.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
            	dialog.cancel();    
            }  
       });			
		about.show();		
	}
}
