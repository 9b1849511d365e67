/*
 * Stands in for Android's WebView under Robolectric, so an HtmlUnit WebClient fetches each page,
 * runs its scripts and shows it as rows of TextViews inside the WebView. loadUrl records the
 * address in history and posts open to the main looper. open notifies the WebViewClient, fetches
 * the page through an HttpURLConnection-backed connection and rebuilds the views with render, then
 * reports the title, progress and finish. Objects from addJavascriptInterface sit in an ordered
 * map that the engine's initialize hook puts into each new page's window scope, so they must be
 * added before open runs for that page. The fields shown and row are shared state for render,
 * lines, line and control.
 */
package steps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.htmlunit.BrowserVersion;
import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.WebConnection;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.WebResponseData;
import org.htmlunit.WebWindow;
import org.htmlunit.corejs.javascript.BaseFunction;
import org.htmlunit.corejs.javascript.Context;
import org.htmlunit.corejs.javascript.EvaluatorException;
import org.htmlunit.corejs.javascript.NativeObject;
import org.htmlunit.corejs.javascript.Scriptable;
import org.htmlunit.corejs.javascript.ScriptableObject;
import org.htmlunit.corejs.javascript.Undefined;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.DomText;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.ScriptException;
import org.htmlunit.javascript.DefaultJavaScriptErrorListener;
import org.htmlunit.javascript.JavaScriptEngine;
import org.htmlunit.util.NameValuePair;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's web engine for the programs' WebViews (Robolectric's WebView loads nothing): HtmlUnit fetches
 * the page (after the call that asks for it, as a device's engine does) and runs its scripts, with each object that the program adds by addJavascriptInterface offered
 * to the page under its name (its @JavascriptInterface methods, matched by name and number of arguments;
 * a Java exception becomes a script error, as on a device). "javascript:" addresses and evaluateJavascript
 * run in the page. The page shows as plain views inside the WebView: a line per paragraph of text, a
 * line per link or button (a tap clicks it; a link to an address that is not http(s) goes to the
 * WebViewClient first, as a WebView does), a line per picture (a grey box with its alt text; a long press gives the
 * WebView's long-click listener the picture's address through the hit test result). The WebViewClient
 * and WebChromeClient hear of each page as a WebView tells them: started, title, progress 100 once loaded,
 * finished, or the error when the page can't be had.
 */
@Implements(WebView.class)
public class WebEngine extends ShadowWebView {
    /**
     * The WebView this shadow stands in for: rendered views are added to it, and every client
     * callback receives it.
     */
    @RealObject
    private WebView real;
    /**
     * Maps names to interface objects in insertion order; adding an object under an existing name
     * replaces the old one. The map is read only when a page's scope is set up, so later additions
     * reach only pages opened afterwards.
     */
    private final Map<String, Object> interfaces = new LinkedHashMap<>();
    /**
     * The last entry is the current address. Loading the address already on top replaces it, so
     * history [a, b] plus loadUrl(b) stays [a, b].
     */
    private final List<String> history = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebClient browser;
    private LinearLayout shown;
    /**
     * The horizontal row that consecutive links and buttons share; text lines, pictures and block
     * boundaries set it to null, so the next control starts a new row.
     */
    private LinearLayout row;

    /**
     * Creates the client on first use with CSS off, and with script errors and failing status
     * codes not thrown, so a 404 page or a broken script still renders and finishes.
     */
    private WebClient browser() {
        if (browser == null) {
            browser = new WebClient(BrowserVersion.CHROME);
            browser.getOptions().setCssEnabled(false);
            browser.getOptions().setThrowExceptionOnScriptError(false);
            browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
            browser.getOptions().setPrintContentOnFailingStatusCode(false);
            browser.setWebConnection(new Connection());
            browser.setJavaScriptErrorListener(new DefaultJavaScriptErrorListener() {
                @Override
                public void scriptException(HtmlPage page, ScriptException e) {
                    System.out.println("page script error (" + page.getUrl() + "): " + e.getMessage());
                }
            });
            // After HtmlUnit builds each window's script scope, every registered interface is put
            // into that scope as a global property under its name.
            browser.setJavaScriptEngine(new JavaScriptEngine(browser) {
                @Override
                public void initialize(WebWindow window, Page page) {
                    super.initialize(window, page);
                    Scriptable scope = window.getScriptableObject();
                    for (Map.Entry<String, Object> e : interfaces.entrySet()) {
                        ScriptableObject.putProperty(scope, e.getKey(), bridge(scope, e.getValue()));
                    }
                }
            });
        }
        return browser;
    }

    @Implementation
    @Override
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.put(name, object);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        // Calling super keeps ShadowWebView's own record of the load alongside this engine's
        // state.
        super.loadUrl(url, headers);
        // Script addresses run at once in the current page and are never added to history.
        if (url.startsWith("javascript:")) {
            run(url.substring("javascript:".length()));
            return;
        }
        if (!history.isEmpty() && history.get(history.size() - 1).equals(url)) {
            history.remove(history.size() - 1);
        }
        history.add(url);
        // Posting makes loadUrl return before any client callback fires; the main looper must be
        // idled for the page to load.
        main.post(() -> open(url));
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        // The script runs immediately; only the callback is deferred.
        Object result = run(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script);
        if (callback != null) {
            // The result becomes JSON-like text: null or undefined gives "null", a string is
            // wrapped in quotes ('hi' gives "hi" with quotes), and anything else goes through
            // Context.toString, so 1+2 gives 3.
            main.post(() -> callback.onReceiveValue(result == null || result instanceof Undefined ? "null"
                    : result instanceof String ? "\"" + result + "\"" : Context.toString(result)));
        }
    }

    @Implementation
    @Override
    protected String getUrl() {
        // Stays null until the first non-script loadUrl.
        return history.isEmpty() ? null : history.get(history.size() - 1);
    }

    @Implementation
    @Override
    protected String getTitle() {
        return page() == null ? null : page().getTitleText();
    }

    @Implementation
    @Override
    protected boolean canGoBack() {
        // At least two addresses are needed, because the last one is the page being shown.
        return history.size() > 1;
    }

    @Implementation
    @Override
    protected void goBack() {
        // Drops the current address and opens the previous one synchronously, without going
        // through loadUrl, so it is not added to history again.
        if (canGoBack()) {
            history.remove(history.size() - 1);
            open(history.get(history.size() - 1));
        }
    }

    @Implementation
    @Override
    protected void destroy() {
        super.destroy();
        // The client exists only once a page has been opened.
        if (browser != null) {
            browser.close();
        }
    }

    /**
     * Width comes from the spec. Height is the tallest child measured at exactly that width with
     * unbounded height, then clamped by resolveSize, so 800 pixels of content under AT_MOST 500
     * measures 500. setMeasuredDimension is called by reflection.
     */
    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = 0;
        for (int i = 0; i < real.getChildCount(); i++) {
            real.getChildAt(i).measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = Math.max(height, real.getChildAt(i).getMeasuredHeight());
        }
        height = View.resolveSize(height, heightSpec);
        ReflectionHelpers.callInstanceMethod(View.class, real, "setMeasuredDimension",
                ReflectionHelpers.ClassParameter.from(int.class, width), ReflectionHelpers.ClassParameter.from(int.class, height));
    }

    /** The WebView's own view parts (frame, long click) as a View's, where a device's engine calls them back. */
    private Object access() {
        // Wraps this WebView in its private-access helper, whose super_ methods run View's own
        // implementations.
        return ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(WebView.class.getClassLoader(), "android.webkit.WebView$PrivateAccess"),
                ReflectionHelpers.ClassParameter.from(WebView.class, real));
    }

    /**
     * Routes to View's performLongClick so the long-click listener set on the WebView fires;
     * picture long presses depend on this.
     */
    @Implementation(methodName = "performLongClick")
    protected boolean longClick() {
        return ReflectionHelpers.callInstanceMethod(access(), "super_performLongClick");
    }

    /**
     * Routes to View's setFrame so the WebView keeps the position layout gives it.
     */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return ReflectionHelpers.callInstanceMethod(access(), "super_setFrame", ReflectionHelpers.ClassParameter.from(int.class, left),
                ReflectionHelpers.ClassParameter.from(int.class, top), ReflectionHelpers.ClassParameter.from(int.class, right),
                ReflectionHelpers.ClassParameter.from(int.class, bottom));
    }

    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        // save and restore keep one child's translation from adding to the next child's.
        for (int i = 0; i < real.getChildCount(); i++) {
            View child = real.getChildAt(i);
            canvas.save();
            canvas.translate(child.getLeft(), child.getTop());
            child.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Calls run in a fixed order: started, fetch, render, title, progress 100, finished. A failed
     * fetch clears the window's page, so no stale page shows and getTitle returns null. It then
     * reports ERROR_CONNECT with the message (the text "null" when there is none) and skips
     * onPageFinished.
     */
    private void open(String url) {
        WebViewClient client = getWebViewClient();
        if (client != null) {
            client.onPageStarted(real, url, null);
        }
        try {
            browser().getPage(url);
        } catch (IOException | RuntimeException e) {
            browser.getCurrentWindow().setEnclosedPage(null);
            render();
            if (client != null) {
                client.onReceivedError(real, WebViewClient.ERROR_CONNECT, String.valueOf(e.getMessage()), url);
            }
            return;
        }
        render();
        WebChromeClient chrome = getWebChromeClient();
        if (chrome != null) {
            if (getTitle() != null) {
                chrome.onReceivedTitle(real, getTitle());
            }
            chrome.onProgressChanged(real, 100);
        }
        if (client != null) {
            client.onPageFinished(real, url);
        }
    }

    /** The page shown (also while it loads and runs its first scripts). */
    private HtmlPage page() {
        // Null when no client exists yet or the window holds a page that is not HTML.
        Page page = browser == null ? null : browser.getCurrentWindow().getEnclosedPage();
        return page instanceof HtmlPage ? (HtmlPage) page : null;
    }

    private Object run(String script) {
        // With no page, the script is not run and null is returned; otherwise the page is
        // re-rendered after the script so DOM changes show.
        if (page() == null) {
            return null;
        }
        Object result = page().executeJavaScript(script).getJavaScriptResult();
        render();
        return result;
    }

    /** The page as views: its texts, links, buttons and pictures, one line each, top down. */
    private void render() {
        // The container is created on the first render and placed at 0,0 across the WebView's full
        // width.
        if (shown == null) {
            shown = new LinearLayout(real.getContext());
            shown.setOrientation(LinearLayout.VERTICAL);
            real.addView(shown, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
        }
        shown.removeAllViews();
        if (page() != null && page().getBody() != null) {
            StringBuilder text = new StringBuilder();
            // Inline text collects in the builder across nested elements; the final line call
            // flushes whatever remains after the last block.
            lines(page().getBody(), text);
            line(text);
        }
        // Asks for a new layout so onMeasure picks up the new content height.
        real.requestLayout();
    }

    /**
     * Walks the DOM depth-first and collapses whitespace runs in text nodes to one space. Hidden
     * elements, script and style are skipped with their subtrees, and the text inside controls is
     * not walked. Block tags flush text before and after, so <p>a</p>b gives lines "a" and "b".
     * Other tags such as span recurse inline, so x <b>y</b> z gives one line, "x y z".
     */
    private void lines(DomNode node, StringBuilder text) {
        for (DomNode child : node.getChildren()) {
            if (child instanceof DomText) {
                text.append(((DomText) child).getData().replaceAll("\\s+", " "));
            } else if (child instanceof DomElement && child.isDisplayed()) {
                DomElement element = (DomElement) child;
                String tag = element.getTagName();
                if (tag.equals("script") || tag.equals("style")) {
                    continue;
                }
                if (tag.equals("a") || tag.equals("button") || tag.equals("img") || tag.equals("input")) {
                    line(text);
                    control(element);
                } else if (tag.matches("p|div|h\\d|li|ul|ol|br|section|table|tr")) {
                    line(text);
                    row = null;
                    lines(element, text);
                    line(text);
                    row = null;
                } else {
                    lines(element, text);
                }
            }
        }
    }

    /**
     * The builder is always cleared. A blank line adds no view, but a non-empty line ends the
     * current control row.
     */
    private void line(StringBuilder text) {
        String line = text.toString().trim();
        text.setLength(0);
        if (!line.isEmpty()) {
            row = null;
            shown.addView(label(line, Color.BLACK));
        }
    }

    private TextView label(String text, int color) {
        TextView view = new TextView(real.getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setPadding(16, 6, 16, 6);
        return view;
    }

    /**
     * A picture becomes a full-width grey box showing its alt text, or the absolute src when alt
     * is empty. A long press puts an IMAGE_TYPE hit test result with that src on the WebView, then
     * long-clicks the WebView. An input shows its value attribute, and other controls show their
     * normalized text.
     */
    private void control(DomElement element) {
        String tag = element.getTagName();
        if (tag.equals("img")) {
            String src = absolute(element.getAttribute("src"));
            TextView picture = label(element.getAttribute("alt").isEmpty() ? src : element.getAttribute("alt"), Color.DKGRAY);
            picture.setBackgroundColor(Color.LTGRAY);
            picture.setOnLongClickListener(v -> {
                setHitTestResult(createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, src));
                return real.performLongClick();
            });
            row = null;
            LinearLayout.LayoutParams box = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            box.setMargins(16, 4, 16, 4);
            shown.addView(picture, box);
            return;
        }
        String text = tag.equals("input") ? element.getAttribute("value") : element.asNormalizedText().trim();
        TextView button = label(text, Color.BLUE);
        button.setOnClickListener(v -> {
            // The href is resolved when tapped, not when rendered. With no href (buttons, inputs,
            // bare anchors) or a script href, HtmlUnit clicks the element so the page's handlers
            // run, and the page is re-rendered. Any other address goes to
            // shouldOverrideUrlLoading, and is loaded only if no client exists or the client
            // declines it.
            String href = tag.equals("a") ? absolute(element.getAttribute("href")) : "";
            if (href.isEmpty() || href.startsWith("javascript:")) {
                try {
                    element.click();
                } catch (IOException e) {
                    // The click listener cannot throw checked exceptions, so an IOException is
                    // wrapped.
                    throw new IllegalStateException(e);
                }
                render();
            } else if (getWebViewClient() == null || !getWebViewClient().shouldOverrideUrlLoading(real, href)) {
                real.loadUrl(href);
            }
        });
        if (row == null) {
            row = new LinearLayout(real.getContext());
            shown.addView(row);
        }
        row.addView(button);
    }

    private String absolute(String address) {
        try {
            // Resolves the address against the current page's URL. An empty address stays empty so
            // taps can tell there is no href, and an address that cannot be resolved is returned
            // unchanged.
            return address.isEmpty() || page() == null ? address : page().getFullyQualifiedUrl(address).toString();
        } catch (IOException e) {
            return address;
        }
    }

    /** The object as the page sees it: a function for each @JavascriptInterface method name. */
    private Scriptable bridge(Scriptable scope, Object target) {
        // getMethods includes inherited public methods, grouped here by name. Each call runs the
        // first overload whose parameter count matches the number of arguments; if none matches,
        // the script gets "Method not found".
        NativeObject object = new NativeObject();
        scoped(object, scope);
        Map<String, List<Method>> methods = new LinkedHashMap<>();
        for (Method m : target.getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                methods.computeIfAbsent(m.getName(), k -> new ArrayList<>()).add(m);
            }
        }
        for (Map.Entry<String, List<Method>> e : methods.entrySet()) {
            BaseFunction function = new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    for (Method m : e.getValue()) {
                        if (m.getParameterCount() == args.length) {
                            return invoke(target, m, args);
                        }
                    }
                    throw new EvaluatorException("Method not found");
                }
            };
            scoped(function, scope);
            object.put(e.getKey(), object, function);
        }
        return object;
    }

    /**
     * null or undefined arguments become 0 for int, false for boolean and null otherwise. Numbers
     * are truncated to int, so 2.9 becomes 2, and every other parameter type receives
     * Context.toString of the argument.
     */
    private Object invoke(Object target, Method method, Object[] args) {
        Object[] values = new Object[args.length];
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            boolean none = a == null || a instanceof Undefined;
            if (types[i] == int.class) {
                values[i] = none ? 0 : (int) Context.toNumber(a);
            } else if (types[i] == boolean.class) {
                values[i] = !none && Context.toBoolean(a);
            } else {
                values[i] = none ? null : Context.toString(a);
            }
        }
        try {
            Object result = method.invoke(target, values);
            // The render is posted because the method runs inside page script; posting lets the
            // script finish before the views are rebuilt.
            main.post(this::render);
            // Integer results become Double, matching script numbers; other results pass through
            // unchanged.
            return result instanceof Integer ? Double.valueOf((Integer) result) : result;
        } catch (InvocationTargetException e) {
            // The Java failure becomes a script error carrying the cause. If the page does not
            // catch it, the error listener prints it.
            throw new EvaluatorException("Java exception was raised during method invocation: " + e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts a script object in the page's scope, with its prototype (functions get Function.prototype). */
    private static void scoped(ScriptableObject object, Scriptable scope) {
        // Giving the object a parent scope and the page's Object or Function prototype lets page
        // code use standard members on it, such as toString or call.
        object.setParentScope(scope);
        object.setPrototype(ScriptableObject.getClassPrototype(scope, object instanceof BaseFunction ? "Function" : "Object"));
    }

    /** The pages come over the device's network: HttpURLConnection. */
    private static final class Connection implements WebConnection {
        @Override
        public WebResponse getResponse(WebRequest request) throws IOException {
            // Sends the request's method, extra headers and body (encoded in the request's
            // charset). Elapsed milliseconds become the response's load time.
            long start = System.currentTimeMillis();
            HttpURLConnection c = (HttpURLConnection) request.getUrl().openConnection();
            c.setRequestMethod(request.getHttpMethod().name());
            for (Map.Entry<String, String> h : request.getAdditionalHeaders().entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            if (request.getRequestBody() != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(request.getRequestBody().getBytes(request.getCharset()));
            }
            int status = c.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Status 400 or above reads the error stream; a missing stream leaves the body empty.
            try (InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream()) {
                if (in != null) {
                    in.transferTo(body);
                }
            }
            List<NameValuePair> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                // The status line comes back under a null key and is left out of the headers.
                if (h.getKey() != null) {
                    for (String v : h.getValue()) {
                        headers.add(new NameValuePair(h.getKey(), v));
                    }
                }
            }
            return new WebResponse(new WebResponseData(body.toByteArray(), status, String.valueOf(c.getResponseMessage()), headers),
                    request, System.currentTimeMillis() - start);
        }

        /**
         * Each request opens its own connection, so there is nothing to close here.
         */
        @Override
        public void close() {
        }
    }
}
