/*
 * Background task that waits up to a configured timeout for the controller's web-info future and
 * stores the result on the controller. It then builds the page HTML and loads it into the web view
 * on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class PageLoadTask extends AsyncTask<Void, Void, String> {
  private final AdWebController owner;
  
  PageLoadTask(AdWebController adWebController) {
    this.owner = adWebController;
  }
  
  @Override
  protected String doInBackground(Void... params) {
    try
    {
        long timeout =
                ConfigManager.getInstance().getValue(
                        ConfigKeys.WEB_INFO_TIMEOUT_MS);
        this.owner.webInfo = (WebInfo) this.owner.infoFuture.get(timeout, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e)
    {
      ErrorLog.logError("", e);
    }
    catch (ExecutionException e)
    {
      ErrorLog.logError("", e);
    }
    catch (TimeoutException e)
    {
      ErrorLog.logError("", e);
    }
    // This line is also reached after any of the three exceptions, so the page is still built when
    // webInfo was not set.
    return this.owner.buildPageHtml();
  }
  
  @Override
  protected void onPostExecute(String updatedUrl)
  {
    if ((this.owner.webView != null) && (updatedUrl != null)) {
      this.owner.webView.loadUrl(updatedUrl);
    }
  }
}
