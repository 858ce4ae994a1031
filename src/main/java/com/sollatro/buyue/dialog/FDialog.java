package com.sollatro.buyue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.R;
import com.sollatro.buyue.util.DataUtils;

/**
 * Dialog built only through Builder, using a shared layout (dg_custom_new) with a title, message,
 * sub-message and confirm/cancel buttons.
 */
public class FDialog extends Dialog {

	public FDialog(Context context, int theme) {
		super(context, theme);
	}

	public FDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		private final Context context;
		private String title;
		private String subMessage;
		private SpannableString titleSpan;
		private String message;
		private View customView;
		private String confirmText;
		private String cancelText;
		OnClickListener confirmListener;
		OnClickListener cancelListener;
		private SpannableString messageSpan;
		private boolean bottomLineVisible = true;
		private boolean cancelVisible = true;
		private boolean cancelable = true;
		/**
		 * The highlight swaps which button gets the light-blue color: confirm when true, cancel
		 * when false.
		 */
		private boolean highlightConfirm = false;

		public boolean isHighlightConfirm() {
			return highlightConfirm;
		}

		public Builder setHighlightConfirm(boolean highlightConfirm) {
			this.highlightConfirm = highlightConfirm;
			return this;
		}

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		
		public Builder setSubMessage(String message) {
			this.subMessage = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			// getText returns a CharSequence; this cast fails with ClassCastException if the
			// resource holds styled text.
			this.message = (String) this.context.getText(message);
			return this;
		}

		public Builder setMessage(SpannableString message) {
			this.messageSpan = message;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) this.context.getText(title);
			return this;
		}

		public Builder showBottomLine() {
			this.bottomLineVisible = true;
			return this;
		}

		public Builder hideBottomLine() {
			this.bottomLineVisible = false;
			return this;
		}

		public Builder showCancelButton() {
			this.cancelVisible = true;
			return this;
		}
		
		public Builder hideCancelButton() {
			this.cancelVisible = false;
			return this;
		}

		public Builder setTitle(SpannableString title) {
			this.titleSpan = title;
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCustomView(View v) {
			this.customView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param confirmTextId
		 * @param listener
		 * @return
		 */
		public Builder setConfirmButton(int confirmTextId, OnClickListener listener) {
			this.confirmText = (String) this.context.getText(confirmTextId);
			this.confirmListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param confirmText
		 * @param listener
		 * @return
		 */
		public Builder setConfirmButton(String confirmText, OnClickListener listener) {
			this.confirmText = confirmText;
			this.confirmListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param cancelTextId
		 * @param listener
		 * @return
		 */
		public Builder setCancelButton(int cancelTextId, OnClickListener listener) {
			this.cancelText = (String) this.context.getText(cancelTextId);
			this.cancelListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 * 
		 * @param cancelText
		 * @param listener
		 * @return
		 */
		public Builder setCancelButton(String cancelText, OnClickListener listener) {
			this.cancelText = cancelText;
			this.cancelListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public FDialog build() {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final FDialog dialog = new FDialog(this.context, R.style.mystyle);
			// A throwaway FrameLayout parent lets the layout's own layout params be resolved
			// without attaching it (attachToRoot false).
			View layout = inflater.inflate(R.layout.dg_custom_new, new FrameLayout(this.context), false);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			((TextView) layout.findViewById(R.id.title)).setText(this.titleSpan != null ? this.titleSpan : this.title);
			// A plain title of exactly "提示", compared ignoring case, hides the title row. A span
			// title is always shown.
			if (this.titleSpan == null && "提示".equalsIgnoreCase(title)) {
				layout.findViewById(R.id.title).setVisibility(View.GONE);
			}else {
				layout.findViewById(R.id.title).setVisibility(View.VISIBLE);
			}
			
			View bottom = layout.findViewById(R.id.line_bottom);
			if (bottomLineVisible) {
				bottom.setVisibility(View.VISIBLE);
			}else {
				bottom.setVisibility(View.GONE);
			}
			
			View cancel = layout.findViewById(R.id.fl_cancel);
			if (cancelVisible) {
				cancel.setVisibility(View.VISIBLE);
			}else {
				cancel.setVisibility(View.GONE);
			}
			
			TextView subMessageTv = (TextView) layout.findViewById(R.id.message1);
			// A null or empty sub-message hides its view entirely.
			if (null == subMessage || "".equalsIgnoreCase(subMessage)) {
				subMessageTv.setVisibility(View.GONE);
			}else {
				subMessageTv.setVisibility(View.VISIBLE);
				subMessageTv.setText(subMessage);
			}
			((TextView) layout.findViewById(R.id.title)).getPaint().setFakeBoldText(true);

			// set the confirm button
			if (this.confirmText != null) {
				((TextView) layout.findViewById(R.id.confirm_btn)).setText(this.confirmText);
				// Colors are read through the application resources, not the dialog's context.
				if(highlightConfirm) {
					((TextView) layout.findViewById(R.id.confirm_btn)).setTextColor(BuyueApp.getInstance().getResources().getColor(R.color.color_blue_light));
				}else {
					((TextView) layout.findViewById(R.id.confirm_btn)).setTextColor(BuyueApp.getInstance().getResources().getColor(R.color.ab_ic_new));
				}
				if (this.confirmListener != null) {
					layout.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The listener receives this dialog and BUTTON_POSITIVE. Dismissing is
							// left to the listener.
							Builder.this.confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
			}
			// set the cancel button
			if (this.cancelText != null) {
				((TextView) layout.findViewById(R.id.cancel_btn)).setText(this.cancelText);
				
				// Cancel takes the highlight color exactly when confirm does not, so only one
				// button is light blue.
				if(!highlightConfirm) {
					((TextView) layout.findViewById(R.id.cancel_btn)).setTextColor(BuyueApp.getInstance().getResources().getColor(R.color.color_blue_light));
				}else {
					((TextView) layout.findViewById(R.id.cancel_btn)).setTextColor(BuyueApp.getInstance().getResources().getColor(R.color.ab_ic_new));
				}
				if (this.cancelListener != null) {
					layout.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Builder.this.cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				} else {
					// When no cancel listener is given, the cancel button just dismisses the
					// dialog.
					layout.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
			}

			// set the content message
			if (this.message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(this.message);
			} else {
				// The custom view is used only when no String message is set. A messageSpan set
				// through setMessage(SpannableString) is applied here.
				if (this.messageSpan != null) {
					((TextView) layout.findViewById(R.id.message)).setText(this.messageSpan);
				}
				if (customView != null) {
					// if no message set add the contentView to the dialog body
					RelativeLayout msg_con = (RelativeLayout) layout.findViewById(R.id.msg_con);
					// The default message body is cleared, and the margins are reset to 0 bottom
					// and 10dp top before the custom view fills the container. The cast to
					// LinearLayout params means msg_con's parent must be a LinearLayout.
					msg_con.removeAllViews();
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) msg_con.getLayoutParams();
					lp.bottomMargin=0;
					lp.topMargin = DataUtils.dpToPxDefault(10.0F);
					msg_con.setLayoutParams(lp);
					((RelativeLayout) layout.findViewById(R.id.msg_con)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
			// setContentView replaces the content added earlier by addContentView, leaving this
			// layout as the dialog's content.
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			return dialog;
		}
	}
}
