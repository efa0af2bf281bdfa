/*
 * Holds the views that share one row of a layout. The builder creates its list on the first add,
 * so a row built without any add has a null list, and the built row keeps the builder's own list.
 */
package com.renravik.drivers.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A Row of Views.
 */
public class DetailLayoutRow {

	private List<DetailLayoutView> views;

	public DetailLayoutRow(Builder builder) {
		views = builder.views;
	}

	public List<DetailLayoutView> getViews() {
		return views;
	}

	public static class Builder {

		private List<DetailLayoutView> views;

		public Builder add(DetailLayoutView view) {
			if (views == null) {
				views = new ArrayList<>();
			}
			views.add(view);

			return this;
		}

		public DetailLayoutRow build() {
			return new DetailLayoutRow(this);
		}

	}

}
