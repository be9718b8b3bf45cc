/*
 * Callable that loads web info for the controller's context and URL, passing false, and wraps the
 * loader in a WebInfo.
 */
package unnamed;

import java.util.concurrent.Callable;

final class WebInfoCallable implements Callable<WebInfo> {
  private final AdWebController owner;
  
  WebInfoCallable(AdWebController adWebController) {
    this.owner = adWebController;
  }

  @Override
  public WebInfo call() throws Exception {
    WebInfoLoader infoLoader =
        WebInfoLoader.load(this.owner.environment.context, this.owner.url, false);
    return new WebInfo(infoLoader);
  }
}
