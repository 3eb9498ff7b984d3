/*
 * Holds no state; RequestBuilder keeps one in a field that build never reads.
 */
package api.request.body;

public class BodyPlaceholder {

	
	
}
