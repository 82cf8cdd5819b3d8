// Stand-in for Matisse's GlideEngine, the thumbnail loader of Matisse's own gallery screens. The
// stand-in picker is the system's, which draws its own thumbnails, so it keeps no state and is
// never called.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
