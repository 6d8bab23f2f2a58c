// Stand-in for media3-exoplayer's RenderersFactory (media3-exoplayer is not in the local
// repository): the offline downloads take one; no renderer is built.
package androidx.media3.exoplayer;

public interface RenderersFactory {
}
