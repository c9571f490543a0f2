/*
 * Builds a title-less dialog from one of several layouts and offers setters that fill its text and
 * attach click listeners to its buttons. The one-argument constructor inflates the default layout
 * with a title, message, OK, query and scan button. The status constructor picks a success,
 * nickname-input or avatar layout instead. Each constructor binds only the widgets its layout
 * contains and leaves the other fields null, so callers must use only the setters that match their
 * constructor.
 */
package com.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welnozo.system.R;

public class CustomDialog extends Dialog {
	private Context mContext;
	private LayoutInflater mInflater;
	private View mView;
	private TextView tv_title;
	private Button btn_ok;
	private Button btn_cancel;
	// 扫描二维码
	private Button btn_scanning;
	private TextView tv_constant;
	private int id;
	private String title;
	private String text;
	private Button btn_query;
	private String content;
	private EditText et_content;
	private Button btn_photograph;
	private Button btn_album;

	public CustomDialog(Context context) {
		super(context);
		this.mContext = context;

		mInflater = LayoutInflater.from(mContext);
		// Must run before setContentView, because Android refuses window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 下面这句是将对话框的背景设为透明，这样可以实现样式中圆角效果
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);// 以便圆角显示

		mView = mInflater.inflate(R.layout.dialog_layout, null);

		tv_title = (TextView) mView.findViewById(R.id.tv_title);
		// In the default layout the OK button has the id tv_ok, unlike btn_ok in the status
		// layouts.
		btn_ok = (Button) mView.findViewById(R.id.tv_ok);
		tv_constant = (TextView) mView.findViewById(R.id.tv_constant);
		btn_query = (Button) mView.findViewById(R.id.btn_query);
		btn_scanning = (Button) mView.findViewById(R.id.btn_scanning);

		super.setContentView(mView);
	}

	/** 按 status 选择布局 */
	public CustomDialog(Context context, int status) {
		super(context);
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);// 以便圆角显示
		if (status == 1) {// 注册成功以后
			mView = mInflater.inflate(R.layout.dialog_layout_success, null);
			// Layout 1 binds only btn_ok and its text, so title and cancel setters need status 2 or 3.
			btn_ok = (Button) mView.findViewById(R.id.btn_ok);
			tv_constant = (TextView) mView.findViewById(R.id.tv_constant);

		} else if (status == 2) {// 注册页面，昵称
			mView = mInflater.inflate(R.layout.dialog_layout_nickname, null);
			tv_title = (TextView) mView.findViewById(R.id.tv_title);
			et_content = (EditText) mView.findViewById(R.id.et_content);
			btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
			btn_ok = (Button) mView.findViewById(R.id.btn_ok);
		} else if (status == 3) {// 头像
			mView = mInflater.inflate(R.layout.dialog_layout_head, null);
			tv_title = (TextView) mView.findViewById(R.id.tv_title);
			// In the avatar layout the cancel button has the id tv_cancel.
			btn_cancel = (Button) mView.findViewById(R.id.tv_cancel);
			btn_photograph = (Button) mView.findViewById(R.id.btn_photograph);
			btn_album = (Button) mView.findViewById(R.id.btn_album);
		}

		super.setContentView(mView);
	}

	public String getContent() {
		// Reads the input box of the status-2 layout and trims surrounding whitespace, so "  Tom "
		// returns "Tom"; the result is also kept in content.
		content = et_content.getText().toString().trim();
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		// Writes to the same message view as setText; only the default and status-1 layouts bind
		// tv_constant.
		tv_constant.setText(content);
	}

	/** 设置输入框内容 */
	public void setContent2(String content) {
		this.content = content;
		// Only the status-2 layout has et_content, so this needs that constructor.
		et_content.setText(content);
	}

	public void setOnAlbumListener(View.OnClickListener listener) {
		btn_album.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		// The cancel button is bound only in the status-2 and status-3 layouts.
		btn_cancel.setOnClickListener(listener);
	}

	public void setOnPhotographListener(View.OnClickListener listener) {
		btn_photograph.setOnClickListener(listener);
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		btn_ok.setOnClickListener(listener);
	}

	public void setOnQueryListener(View.OnClickListener listener) {
		// btn_query and btn_scanning are bound only by the one-argument constructor.
		btn_query.setOnClickListener(listener);
	}

	/** 扫描二维码 */
	public void setOnScanningListener(View.OnClickListener listener) {
		btn_scanning.setOnClickListener(listener);
	}

	public void setText(String text) {
		this.text = text;
		tv_constant.setText(text);
	}

	public void setTitle(String title) {
		this.title = title;
		// tv_title is bound by the default layout and by status 2 and 3.
		tv_title.setText(title);
	}

}
