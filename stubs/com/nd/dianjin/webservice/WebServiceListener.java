/*
 * Part of the stand-in for the DianJin offer-wall SDK (see DianJinPlatform): the answer callback.
 */
package com.nd.dianjin.webservice;

public interface WebServiceListener<T> {
	public void onResponse(int responseCode, T t);
}
