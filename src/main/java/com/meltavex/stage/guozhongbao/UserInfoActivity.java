/*
 * Fetches the logged-in user's profile and shows it as labelled lines in a scrolling text view.
 * onCreate builds the view and a loading dialog, then getUserInfo posts the user id and token if a
 * login exists, or shows a not-logged-in toast otherwise. The HttpClientFace methods handle the
 * outcome: each dismisses the dialog, then either shows a toast or parses the JSON with
 * UserInfoJson. The parsed profile is written as one line per field plus one per stored address.
 */
package com.meltavex.stage.guozhongbao;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.guozhongbao.activities.BaseActivity;
import com.meltavex.stage.guozhongbao.been.UserInfo;
import com.meltavex.stage.guozhongbao.been.UserinfoAddress;
import com.meltavex.stage.guozhongbao.http.CustomerHttpClientManager;
import com.meltavex.stage.guozhongbao.http.Url;
import com.meltavex.stage.guozhongbao.http.json.UserInfoJson;
import com.meltavex.stage.guozhongbao.iface.HttpClientFace;
import com.meltavex.stage.guozhongbao.util.ShowToast;
import com.meltavex.stage.guozhongbao.util.dialog.DialogManger;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户资料：向服务器取当前登录用户的资料并显示
 */
public class UserInfoActivity extends BaseActivity implements HttpClientFace {

	private TextView content;
	private Dialog proDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageName = "用户资料";
		ScrollView scrollView = new ScrollView(this);
		content = new TextView(this);
		scrollView.addView(content);
		setContentView(scrollView);
		// Created before getUserInfo, which shows it.
		proDialog = new DialogManger().createLoadingDialog(this, "加载中...");
		getUserInfo();
	}

	private void getUserInfo() {
		if (GZBApplication.isAccessTokenExist()) {
			proDialog.show();
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("uid", GZBApplication.LoginUser.userId));
			params.add(new BasicNameValuePair("token", GZBApplication.LoginUser.token));
			CustomerHttpClientManager.postRequest(Url.getUserInfo(), params, Url.nGetUserInfo, httpHandler);
		} else {
			// Without a login the dialog is never shown, so there is nothing to dismiss.
			ShowToast.showCustom(this, getResources().getString(R.string.no_login), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void httpError() {
		proDialog.dismiss();
		showShortToast("网络异常,请检查网络");
	}

	@Override
	public void httpResult(String json, int msgCode) {
		proDialog.dismiss();
		UserInfo info = UserInfoJson.getInstance(this).paseUserInfo(json);
		// A null parse result means the reply could not be read into a UserInfo; the text view is
		// left unchanged.
		if (info == null) {
			showShortToast("数据解析错误");
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("用户ID：").append(info.uid);
		sb.append("\n昵称：").append(info.nickname);
		sb.append("\n姓名：").append(info.name);
		// Only sex 1 shows as male; any other value, including 0, shows as female.
		sb.append("\n性别：").append(info.sex == 1 ? "男" : "女");
		sb.append("\n年龄：").append(info.age);
		sb.append("\nQQ：").append(info.qq);
		sb.append("\n微信：").append(info.wechat);
		sb.append("\n邮箱：").append(info.email);
		sb.append("\n公司电话：").append(info.company_tel);
		sb.append("\n身份证：").append(info.identity);
		sb.append("\n信用状态：").append(info.credit_status);
		sb.append("\n审核状态：").append(info.audit_status);
		// Each address adds a line with address and phone; a null list adds none.
		if (info.addresses != null) {
			for (UserinfoAddress address : info.addresses) {
				sb.append("\n常用地址：").append(address.address).append(" ").append(address.tel);
			}
		}
		content.setText(sb.toString());
	}

	@Override
	public void showError(String error, int msgCode) {
		proDialog.dismiss();
		showShortToast(error);
	}
}
