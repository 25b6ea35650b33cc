/*
 * Account info page that shows a head image and a nickname. The head image follows the sex value
 * kept in MyApplication: 0 selects head_boy and any other value selects head_girl. The layout goes
 * to BaseActivity through the constructor, and the initTitle override sets the title text. Tapping
 * the head row opens a dialog whose radio buttons write the sex value at once, and its confirm
 * button redraws the head. Tapping the nickname row starts ChangeNickNameActivity for result, and
 * the name it returns replaces the one shown.
 */
package com.brilevio.weistore.activity.personalcenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilevio.weistore.activity.base.BaseActivity;
import com.brilevio.weistore.application.MyApplication;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanrilio.weimall.R;

public class ChangeAccountInfoActivity extends BaseActivity {
	RadioButton radio1,radio2;
	@ViewInject(R.id.nickname)
	private TextView nickname;
	@ViewInject(R.id.myhead)
	ImageView myhead;

	public ChangeAccountInfoActivity() {
		super(R.layout.accountinfo);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_tittle.setText("账户信息");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same 0-or-other test is repeated when the dialog is confirmed, so both places must
		// change together.
		if(MyApplication.getSex()==0){
			myhead.setBackgroundResource(R.drawable.head_boy);
		}else{
			myhead.setBackgroundResource(R.drawable.head_girl);
		}
	}

	public void changeclick(View v){
		switch (v.getId()) {
		case R.id.re_cahngehead:
			showheadDialog();
			break;
		case R.id.re_changenickname:
			Intent intent = new Intent(context, ChangeNickNameActivity.class);
			intent.putExtra("nick_name", nickname.getText().toString());
			// Request code 1; onActivityResult checks only the result code, not this value.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	
	private void showheadDialog() {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		dialog.setContentView(R.layout.head_dialog);
		// Not cancelable, so the back key cannot close it; only the confirm button dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radiogroup_head);
		radio1=(RadioButton) dialog.findViewById(R.id.radio1);
		radio2=(RadioButton) dialog.findViewById(R.id.radio2);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// The stored sex value changes as soon as a radio is checked, before confirm, and
				// the head image updates only on confirm.
				switch (arg1) {
				case R.id.radio1:
					MyApplication.setSex(0);
					break;
				case R.id.radio2:
					MyApplication.setSex(1);
					break;
				default:
					break;
				}
			}
		});
		dialog.findViewById(R.id.head_yesbtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if(MyApplication.getSex()==0){
					myhead.setBackgroundResource(R.drawable.head_boy);
				}else{
					myhead.setBackgroundResource(R.drawable.head_girl);
				}
				
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ChangeNickNameActivity sets result 1 only after the server reports error 0, and puts the
		// new name under "name"; any other result leaves the text unchanged.
		if(resultCode==1){
			Bundle bundle = data.getExtras(); 
			nickname.setText(bundle.getString("name"));
		}
	}
}
