/*
 * A Volley error for a server failure, built from the received network response or with no
 * details.
 */
package com.dalrorel.commonlib.network.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

@SuppressWarnings ({ "serial" })
public class ServerError extends VolleyError {
	
	public ServerError(NetworkResponse response) {
		super(response);
	}

	public ServerError() {
		super();
	}
	
}
