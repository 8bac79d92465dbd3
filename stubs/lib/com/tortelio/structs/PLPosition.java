/* Stand-in for the panorama renderer library (com.tortelio), which can't be had here. */
package com.tortelio.structs;

public class PLPosition {
}
