package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

public class DeepLinkWebViewClient extends WebViewClient {

    public Context context;
    public WebView webView;

    /**
     * A Custom implementation of WebViewClient for checking and launching Deeplinks
     * or UriSchemes
     *
     * @param context {@link Context} from {@link Activity}
     * @param webView {@link WebView} to load the URL
     */
    public DeepLinkWebViewClient(final Context context, final WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * @param view this WebView
     * @param url  url to launch
     * @return {@code true} when the url was handled here and the WebView must not load it
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true result tells the WebView not to load the url itself.
        boolean changeUrl = false;

        // Any url starting with "http", https included, gets the default WebViewClient handling.
        if (url.startsWith("http")) {
            changeUrl = super.shouldOverrideUrlLoading(view, url);
        } else if (url.startsWith("market://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                FlyyHelper.showToast(context, "No App found to handle this request");
            }
            // A market url is always consumed, even when no app could open it.
            changeUrl = true;
        } else {
            Uri uri = Uri.parse(url);
            PackageManager packageManager = context.getPackageManager();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(uri);

            // Any other scheme with a resolvable handler is launched, and geo urls are pinned to
            // the Google Maps package. The url is consumed even if the launch throws.
            if (browserIntent.resolveActivity(packageManager) != null) {
                try {
                    if (url.startsWith("geo")) {
                        browserIntent.setPackage("com.google.android.apps.maps");
                    }
                    context.startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    FlyyHelper.showToast(context, "No App found to handle this request.");
                }
                changeUrl = true;
            } else if (url.startsWith("intent://")) {
                Intent intent = null;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        // Start the intent if possible
                        context.startActivity(intent);
                        changeUrl = true;

                    } else {
                        // If not possible to be launched, see if a fallback URL is available
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        // A market fallback opens the store; a network fallback loads in this
                        // WebView.
                        if (fallbackUrl != null) {
                            if (fallbackUrl.startsWith("market://")) {
                                browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(fallbackUrl));
                                try {
                                    context.startActivity(browserIntent);
                                } catch (ActivityNotFoundException e) {
                                    FlyyHelper.showToast(context, "No App found to handle this request");
                                }
                                changeUrl = true;
                            } else {
                                if (URLUtil.isNetworkUrl(fallbackUrl)) {
                                    webView.loadUrl(fallbackUrl);
                                }
                                changeUrl = true;
                            }
                        } else {
                            // Nothing to be found here, then lets try loading the play store link
                            String packageName = intent.getPackage();
                            // With no fallback, the store page for the intent's package is opened,
                            // if something can handle it.
                            intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName));
                            if (packageName != null && intent.resolveActivity(packageManager) != null) {
                                context.startActivity(intent);
                                changeUrl = true;
                            }
                        }
                    }
                } catch (URISyntaxException e) {
                    // A malformed intent url shows a toast and leaves changeUrl false, so the
                    // check below decides.
                    FlyyHelper.showToast(context,"Something is wrong with this Action");
                }
            }

            // Nothing was launched above: decide from the url itself
            if (!changeUrl) {
                if (url.contains("android://") && !url.startsWith("android://")) {
                    changeUrl = true;
                } else if (URLUtil.isNetworkUrl(url)) {
                    changeUrl = super.shouldOverrideUrlLoading(view, url);
                } else {
                    changeUrl = true;
                }
            }
        }
        return changeUrl;
    }
}
