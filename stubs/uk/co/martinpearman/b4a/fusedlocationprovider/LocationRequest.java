/*
 * Stand-in for the fused location provider library's LocationRequest, written for this project:
 * how often and how precisely the updates are wanted.
 */
package uk.co.martinpearman.b4a.fusedlocationprovider;

public class LocationRequest {
	long interval;
	int priority;
	float smallestDisplacement;

	public void Initialize() {
		interval = 3600000;
		priority = 102;
	}

	public void SetInterval(long ms) {
		interval = ms;
	}

	/** 100 high accuracy (GPS); 102 balanced and the others, the network provider. */
	public void SetPriority(int p) {
		priority = p;
	}

	public void SetSmallestDisplacement(float meters) {
		smallestDisplacement = meters;
	}

	public Object getObject() {
		return this;
	}
}
