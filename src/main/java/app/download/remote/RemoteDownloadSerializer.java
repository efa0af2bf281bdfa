/*
 * Turns a RemoteDownloadDataRequest into a message by wrapping its byte form with
 * BaseMessage.wrap. It is used as a one-argument function.
 */
package app.download.remote;

import app.cardauth.BaseMessage;

import com.renravik.drivers.dorretro.download.model.RemoteDownloadDataRequest;

import functions.Function1;

import app.collections.Function1Base;

import support.StringUtils;

public final class RemoteDownloadSerializer extends Function1Base implements Function1 {

	/**
	 * A single shared instance; the class keeps no state between calls.
	 */
	public static final RemoteDownloadSerializer instance = new RemoteDownloadSerializer(1);

	@Override
	public final Object invoke(Object p) {
		RemoteDownloadDataRequest request = (RemoteDownloadDataRequest) p;
		StringUtils.checkNotNullParameter(request, "it");
		return BaseMessage.wrap(request.toByteArray());
	}

	public RemoteDownloadSerializer(int arity) {
		super(arity);
	}
}
