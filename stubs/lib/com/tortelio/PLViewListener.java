/* Stand-in for the panorama renderer library (com.tortelio), which can't be had here. */
package com.tortelio;

import com.tortelio.hotspots.PLIHotspot;
import com.tortelio.ios.structs.CGPoint;
import com.tortelio.loaders.PLILoader;
import com.tortelio.structs.PLPosition;
import com.tortelio.transitions.PLITransition;

public interface PLViewListener {
	/**
	 * The stub PLView never calls this or the transition callbacks, only loader ones.
	 */
	void onDidClickHotspot(PLIView view, PLIHotspot hotspot, CGPoint screenPoint, PLPosition scene3DPoint);

	void onDidBeginLoader(PLIView view, PLILoader loader);

	void onDidCompleteLoader(PLIView view, PLILoader loader);

	void onDidErrorLoader(PLIView view, PLILoader loader, String error);

	void onDidBeginTransition(PLIView view, PLITransition transition);

	void onDidStopTransition(PLIView view, PLITransition transition, int progressPercentage);

	void onDidEndTransition(PLIView view, PLITransition transition);
}
