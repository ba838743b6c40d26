/*
 * Lets the application start when deployed as a WAR in an external servlet container, registering
 * InfiniteFocusApplication as its configuration source.
 */
package com.fenvidor.focus.server;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public class ServletInitializer extends SpringBootServletInitializer {

	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
		return application.sources(InfiniteFocusApplication.class);
	}

}
