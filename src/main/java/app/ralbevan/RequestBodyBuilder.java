/*
 * Fills a JsonObjectBuilder with two string properties whose keys depend on kind, writing straight
 * into the builder's json object. The untyped invoke casts its argument, delegates to the typed
 * invoke, then returns Unit.
 */
package app.ralbevan;

import com.renravik.drivers.util.JsonObjectBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class RequestBodyBuilder extends Lambda implements Function1 {
	public final int    kind;
	public final String first;
	public final String second;
	
	public RequestBodyBuilder(final String first, final String second, final int kind) {
		super(1);
		this.kind   = kind;
		this.first  = first;
		this.second = second;
	}
	
	public final void invoke(final JsonObjectBuilder builder) {
		// Kinds 0 to 3 write an id change, a consignment status, a trip status, or a device token
		// with a transport file; any other kind writes base64 data with its mime type.
		switch (this.kind) {
			case 0: {
				builder.json.addProperty(
						"old_id",
						this.first
				);
				
				builder.json.addProperty(
						"new_id",
						this.second
				);
				
				break;
			}
			
			case 1: {
				// Kinds 1 and 2 differ only in the fixed entityType value, so the same id and
				// status pair can describe either entity.
				builder.json.addProperty(
						"entityType",
						"consignment"
				);
				
				builder.json.addProperty(
						"id",
						this.first
				);
				
				builder.json.addProperty(
						"status",
						this.second
				);
				
				break;
			}
			
			case 2: {
				builder.json.addProperty(
						"entityType",
						"trip"
				);
				
				builder.json.addProperty(
						"id",
						this.first
				);
				
				builder.json.addProperty(
						"status",
						this.second
				);
				
				break;
			}
			
			case 3: {
				builder.json.addProperty(
						"x-DeviceToken",
						this.first
				);
				
				builder.json.addProperty(
						"x-TransportFile",
						this.second
				);
				
				break;
			}
			
			default: {
				builder.json.addProperty("base64",
				               this.first
				);
				
				builder.json.addProperty("mimeType",
				               this.second
				);
			}
		}
		
	}
	
	@Override
	public final Object invoke(final Object obj) {
		this.invoke(
				(JsonObjectBuilder) obj
		);
		return kotlin.Unit.INSTANCE;
	}
}
