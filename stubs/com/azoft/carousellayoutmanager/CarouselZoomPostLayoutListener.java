/* Stand-in for the azoft carousel library (not served): the zoom post-layout listener. */
package com.azoft.carousellayoutmanager;

public class CarouselZoomPostLayoutListener {
}
