// Stand-in for a Baidu map overlay (com.baidu.mapapi.map.Overlay), which no registry serves.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
