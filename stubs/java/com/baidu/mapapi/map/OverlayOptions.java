// Stand-in for Baidu map overlay options (com.baidu.mapapi.map.OverlayOptions), which no registry
// serves.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
