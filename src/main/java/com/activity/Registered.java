/*
 * Registers an account with a phone number and a password typed twice, each password with its own
 * show/hide toggle. send checks the phone format, starts a one-second countdown on a background
 * thread and posts the SMS request. The thread and the main-thread handler share time and flag:
 * the thread counts down, and the handler updates both send buttons and ends the loop. ok checks
 * the fields in order and posts the registration, closing the screen on status 1.
 */
package com.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.base.BaseActivity;
import com.common.Until;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class Registered extends BaseActivity {

	private EditText et_user,et_pwd,et_pwds,et_code;
	private Button btn_look,btn_looks,btn_send1,btn_send2;
	/**
	 * 0 means the password is masked and 1 means it is shown; eye1 and eye2 switch between the
	 * two.
	 */
	private int isEye1 = 0,isEye2 = 0;
	/**
	 * Keeps the countdown thread looping; send sets it and handler message 2 clears it.
	 */
	private boolean flag = true;
	
	/**
	 * Seconds left on the send button, lowered by the countdown thread.
	 */
	private int time = 60;
	
	/**
	 * Created with the activity, so handleMessage runs on the main thread, where the views may be
	 * changed. Message 1 shows the seconds and disables both send buttons. Message 2 restores the
	 * label, re-enables the buttons and clears flag to stop the thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				btn_send1.setText(time+" s");
				btn_send1.setClickable(false);
				btn_send2.setClickable(false);
			}
			if (msg.what == 2) {
				btn_send1.setText("发送验证码");
				btn_send1.setClickable(true);
				btn_send2.setClickable(true);
				flag = false;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_registered,false);
		initView();
		initBar();
	}

	private void initView() {
		et_user = (EditText) findViewById(R.id.et_user);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwds = (EditText) findViewById(R.id.et_pwds);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_look = (Button) findViewById(R.id.btn_look);
		btn_looks = (Button) findViewById(R.id.btn_looks);
		btn_send1 = (Button) findViewById(R.id.btn_send1);
		btn_send2 = (Button) findViewById(R.id.btn_send2);
	}
	
	@SuppressWarnings("deprecation")
	private void initBar() {
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle("注册");
		toolbar.setTitleTextColor(getResources().getColor(R.color.app_backgroud));
		toolbar.setBackgroundColor(Color.parseColor("#00ffffff"));
		toolbar.setNavigationIcon(R.mipmap.back_white);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	public void eye1(View view){
		if (isEye1 == 1) {
			et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			btn_look.setBackgroundResource(R.mipmap.login_look);
			isEye1 = 0;
		}else if(isEye1 == 0){
			et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			btn_look.setBackgroundResource(R.mipmap.login_look2);
			isEye1 = 1;
		}
	}
	public void eye2(View view){
		if (isEye2 == 1) {
			et_pwds.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			btn_looks.setBackgroundResource(R.mipmap.login_look);
			isEye2 = 0;
		}else if(isEye2 == 0){
			et_pwds.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			btn_looks.setBackgroundResource(R.mipmap.login_look2);
			isEye2 = 1;
		}
	}
	/**
	 * The countdown is reset and started before the request. Its buttons are disabled whether or
	 * not the SMS request succeeds.
	 */
	public void send(View view){
		if (Until.isPhone(et_user.getText().toString().trim())) {
			time = 60;
			flag = true;
			getTime();
			OkHttpUtils.post().url("apps/register/smsVerify/sign/aggregation/")
			.addParams("mphone", et_user.getText().toString().trim())
			.build().execute(new StringCallback() {
				
				@Override
				public void onError(Call call, Exception e, int id) {
					
				}
				
				@Override
				public void onResponse(String response, int id) {
					Log(response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getInt("status") == 1) {
							Toast(jsonObject.getString("info"));
						}else{
							Toast(jsonObject.getString("info"));
						}
					} catch (Exception e) {
						
					}
				}
			});
		}else{
			Toast("请输入正确的手机号码");
		}
	}
	
	/** 验证码倒计时，每秒通知一次界面 */
	public void getTime(){
		new Thread(new Runnable() {
			
			@Override
			public  void run() {
				// Each pass shows the current value, then waits one second. From 60 the label
				// steps down to 1 s, then after one more second message 2 ends the countdown.
				while (flag) {
					handler.sendEmptyMessage(1);
					
					try {
						Thread.sleep(1000);
						if (time > 1) {
							time--;
						}else{
							handler.sendEmptyMessage(2);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * The checks run in order: phone, password, repeated password, then whether the two passwords
	 * match exactly, untrimmed. Only the first failing check is toasted.
	 */
	public void ok(View view){
		if (Until.isEmpty(et_user.getText().toString().trim())) {
			Toast("请输入手机号");
		}else if (Until.isEmpty(et_pwd.getText().toString().trim())) {
			Toast("请输入密码");
		}else if (Until.isEmpty(et_pwds.getText().toString().trim())) {
			Toast("请输入密码");
		}else if (!et_pwd.getText().toString().equals(et_pwds.getText().toString())) {
			Toast("两次密码不一致");
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("mphone", et_user.getText().toString().trim());
			params.put("password", et_pwd.getText().toString().trim());
			params.put("repeatpassword", et_pwd.getText().toString().trim());
			OkHttpUtils.post().url("apps/register/register/sign/aggregation/")
			.params(params)
			.build().execute(new StringCallback() {
				
				@Override
				public void onError(Call call, Exception e, int id) {
					
				}
				
				@Override
				public void onResponse(String response, int id) {
					Log(response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						// The screen closes only on status 1; otherwise the server's info text is
						// shown and the form stays.
						if (jsonObject.getInt("status") == 1) {
							Toast(jsonObject.getString("info"));
							finish();
						}else{
							Toast(jsonObject.getString("info"));
						}
					} catch (Exception e) {
						
					}
				}
			});
		}
	}
	
}
