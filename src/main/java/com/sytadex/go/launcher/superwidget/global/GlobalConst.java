package com.sytadex.go.launcher.superwidget.global;

public class GlobalConst {
	public static final String PACKAGE_NAME = "com.sytadex.go.touchhelperex.theme.greenlight";
}
