package com.lanvelix.cbframework.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.exception.CBInvalidTypeException;
import com.lanvelix.cbframework.templatemanager.CBTemplateManager;

import java.util.Stack;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class CBWebView extends FrameLayout implements View.OnKeyListener,
		CBWebViewListener {
	/**
	 * Live views of each kind; incremented on push in createWebView and decremented only when
	 * onGoBack pops a view.
	 */
	private int uiWebViewCount;
	private int jsWebViewCount;
	/**
	 * Children are appended with addView in push order, so the top of the stack is also the last
	 * child drawn.
	 */
	private Stack<CBBaseWebView> webViewStack = new Stack<CBBaseWebView>();
	private CBWebViewListener listener;

	private int downX;
	private int upX;
	private int deltaX;

	public CBWebView(Context context) {
		super(context);
		initView(context);
	}

	public CBWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CBWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private CBBaseWebView createWebView(String url) throws CBException {
		CBBaseWebView webView = null;
		switch (resolveUrlType(url)) {
		case 1:
		case 2:
			// A fourth UI view is refused with code MPWB022 before anything is added.
			if (uiWebViewCount >= 3) {
				throw new CBException("MPWB022");
			}
			webView = new CBUIWebView(getContext());
			webView.setWebviewListener(this);
			this.addView(webView);
			webViewStack.push(webView);
			uiWebViewCount++;
			break;
		case 3:
			if (jsWebViewCount >= 3) {
				throw new CBException("MPWB023");
			}
			String basePath = CBConstant.PATH_RELEASE;
			if (basePath.startsWith("/")) {
				basePath = "file://" + basePath;
			}
			webView = new CBJSWebView(getContext(), basePath, "text/html",
					"UTF-8", null);
			webView.setWebviewListener(this);
			this.addView(webView);
			webViewStack.push(webView);
			jsWebViewCount++;
			break;
		default:
			throw new CBInvalidTypeException("MPWB022");
		}
		return webView;
	}

	private void initView(Context context) {
	}

	private void loadWithView(CBBaseWebView webView, String url,
			JSONObject parameters) throws CBException {
		// The type is resolved again, and the view must be of the matching class; loadUrl on a top
		// view of the other kind throws MPWB023.
		switch (resolveUrlType(url)) {
		case 1:
		case 2:
			if (webView instanceof CBUIWebView) {
				webView.loadUrl(url);
			} else {
				throw new CBException("MPWB023");
			}
			break;
		case 3:
			if (webView instanceof CBJSWebView) {
				// The template's HTML is fetched through CBTemplateManager by URL and passed with
				// the parameters to the JS view.
				String htmlFile = CBTemplateManager.getTemplateByUrl(url);
				((CBJSWebView) webView).loadData(url, htmlFile, parameters);
			} else {
				throw new CBException("MPWB023");
			}
			break;
		default:
			throw new CBInvalidTypeException("MPWB023");
		}
	}

	private int resolveUrlType(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")
				|| url.startsWith("www.")) {
			return 1;
		} else if (url.startsWith("https://")) {
			return 2;
		} else {
			return 3;
		}
	}

	public void dojs(String json) {
		// JS reaches the page only when the top view is a CBJSWebView; an empty stack or a UI view
		// on top ignores the call.
		if (webViewStack.size() > 0) {
			CBBaseWebView webView = webViewStack.peek();
			if (webView instanceof CBJSWebView)
				((CBJSWebView) webView).getJsBridge().doJs(json);
		}
	}

	@Override
	public void onConsoleMessage(String consoleMessage, int lineNumber,
			String sourceID) {
		if (listener != null) {
			listener.onConsoleMessage(consoleMessage, lineNumber, sourceID);
		}
	}

	public void goBack() {
		if (webViewStack.size() > 0) {
			CBBaseWebView webView = webViewStack.peek();
			// Only delegates to the child; the stack is popped later, when that child reports back
			// through onGoBack.
			webView.goBack();
		}
	}

	public void loadUrl(final String url, final JSONObject parameters)
			throws CBException {
		CBBaseWebView webView = null;
		if (webViewStack.size() > 0) {
			webView = webViewStack.peek();
		} else {
			webView = createWebView(url);
		}
		loadWithView(webView, url, parameters);
	}

	@Override
	public void onGoBack() {
		// At least one view is always kept; with a single view, the back event goes to the outer
		// listener instead.
		if (webViewStack.size() > 1) {
			CBBaseWebView webView = webViewStack.pop();
			this.removeView(webView);
			if (webView instanceof CBUIWebView) {
				uiWebViewCount--;
			} else if (webView instanceof CBJSWebView) {
				jsWebViewCount--;
			}
		} else if (listener != null) {
			listener.onGoBack();
		}
	}

	@Override
	public void onSetTitle(String title) {
		if (listener != null) {
			listener.onSetTitle(title);
		}
	}

	public void openUrl(final String url, final JSONObject parameters)
			throws CBException {
		CBBaseWebView webView = createWebView(url);
		loadWithView(webView, url, parameters);
	}

	public void reload() {
		if (webViewStack.size() > 0) {
			CBBaseWebView webView = webViewStack.peek();
			webView.reload();
		}
	}

	public void setWebViewListener(CBWebViewListener l) {
		listener = l;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			upX = (int) event.getRawX();
			deltaX = upX - downX;
			// deltaX is positive for a rightward move; on a 1080-pixel-wide screen the threshold
			// is 270, so moving 300 pixels right goes back and moving left never does. A cancelled
			// gesture is measured the same way.
			Boolean isFromLeft = (deltaX <= (getResources().getDisplayMetrics().widthPixels / 4));
			if (!isFromLeft) {
				this.goBack();
				// Returning true takes the gesture from the child views once a back swipe is
				// detected.
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

}
