/*
 * Declares value types that describe a vertical tab. Only the title carries data; it is built
 * through its Builder and its fields are read by TabView in this package.
 */
package com.belleren.onehome.widget.verticaltablayout.widget;

/**
 * 竖排标签的一项：标题（文字、选中与未选中颜色、字号），图标与角标
 */
public interface ITabView {

	class TabTitle {
		final String content;
		final int colorSelected;
		final int colorNormal;
		final int textSize;

		private TabTitle(Builder builder) {
			content = builder.content;
			colorSelected = builder.colorSelected;
			colorNormal = builder.colorNormal;
			textSize = builder.textSize;
		}

		/**
		 * Defaults apply to anything not set: empty text, the two preset colours and size 14.
		 * TabView passes the size to setTextSize, which reads it as sp.
		 */
		public static class Builder {
			private String content = "";
			private int colorSelected = 0xFFFF5A00;
			private int colorNormal = 0xFF333333;
			private int textSize = 14;

			public Builder setContent(String content) {
				this.content = content;
				return this;
			}

			public Builder setTextColor(int colorSelected, int colorNormal) {
				this.colorSelected = colorSelected;
				this.colorNormal = colorNormal;
				return this;
			}

			public Builder setTextSize(int sp) {
				this.textSize = sp;
				return this;
			}

			public TabTitle build() {
				return new TabTitle(this);
			}
		}
	}

	class TabIcon {
	}

	class TabBadge {
	}
}
