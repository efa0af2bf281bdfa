/*
 * Models a queued API request as a type string. The nested RealizationMessage passes its TYPE
 * constant up as that type and keeps the Gson JsonObject payload exactly as given.
 */
package com.renravik.drivers.otm.api;

import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class OtmQueuedApiRequest implements ParsedQueuedApiRequest {

	private final String type;

	/**
	 * Public constructor that ignores the marker argument and only forwards the type to the
	 * private constructor; RealizationMessage passes null for the marker.
	 */
	public OtmQueuedApiRequest(final String type, final DefaultConstructorMarker marker) {
		this(type);
	}

	private OtmQueuedApiRequest(final String type) {
		this.type = type;
	}

	public final String getType() {
		return this.type;
	}

	public static final class RealizationMessage extends OtmQueuedApiRequest {

		public static final Companion Companion = new Companion(null);
		private final JsonObject data;
		public static final String TYPE = "realizationMessage";

		public RealizationMessage(final JsonObject data) {
			super(TYPE, null);
			this.data = data;
		}

		public JsonObject getData() {
			return data;
		}

		public static final class Companion {
			private Companion() {
			}

			public Companion(final DefaultConstructorMarker marker) {
				this();
			}
		}

	}

}
