// Stand-in for media3-exoplayer's DefaultRenderersFactory (not in the local repository): holds the
// context it is made with and whether decoder fallback is on; builds no renderer.
package androidx.media3.exoplayer;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
  private final Context context;
  private boolean decoderFallback;

  public DefaultRenderersFactory(Context context) {
    this.context = context;
  }

  public DefaultRenderersFactory setEnableDecoderFallback(boolean enabled) {
    decoderFallback = enabled;
    return this;
  }
}
