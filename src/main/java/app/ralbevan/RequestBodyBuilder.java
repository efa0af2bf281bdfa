package app.ralbevan;

import com.renravik.drivers.util.JsonObjectBuilder;

import gj.l_2;

import app.collections.k_2;

/**
 * One callback class for several request bodies; kind decides which two keys receive first and
 * second.
 */
public final class RequestBodyBuilder extends k_2 implements l_2 {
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
		switch (this.kind) {
			// Kind 0 maps first to old_id and second to new_id.
			case 0: {
				builder.json.C(
						"old_id",
						this.first
				);
				
				builder.json.C(
						"new_id",
						this.second
				);
				
				break;
			}
			
			// Kinds 1 and 2 differ only in the fixed entityType value.
			case 1: {
				builder.json.C(
						"entityType",
						"consignment"
				);
				
				builder.json.C(
						"id",
						this.first
				);
				
				builder.json.C(
						"status",
						this.second
				);
				
				break;
			}
			
			case 2: {
				builder.json.C(
						"entityType",
						"trip"
				);
				
				builder.json.C(
						"id",
						this.first
				);
				
				builder.json.C(
						"status",
						this.second
				);
				
				break;
			}
			
			// Kind 3 puts header-style names into the JSON body.
			case 3: {
				builder.json.C(
						"x-DeviceToken",
						this.first
				);
				
				builder.json.C(
						"x-TransportFile",
						this.second
				);
				
				break;
			}
			
			// Any other kind, including negative values, sends first as base64 and second as
			// mimeType.
			default: {
				builder.json.C("base64",
				               this.first
				);
				
				builder.json.C("mimeType",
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
		return vi.l_2.a;
	}
}
