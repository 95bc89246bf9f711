/*
 * Queue node linking a pending request and its callback to the next node.
 */
package com.lordara.core.ocsp.net;

import com.lordara.core.ocsp.OCSPRequest;

class CallData
{
	OCSPRequest request;
	AsyncCallback callback;
	CallData next;
}
