/*
 * Smoke test that passes only if the full Spring Boot application context starts without throwing.
 */
package com.dortedex.module.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest
public class EngageProModuleServiceApplicationTests {

	/**
	 * Empty by design: loading the context is the whole check.
	 */
	@Test
	public void contextLoads() {
	}

}
