/*
 * Drives the module device endpoint through MockMvc against the real web application context, with
 * ModuleService swapped for a Mockito mock. One test stubs the service and checks that the JSON
 * body is the stubbed list. The other three send a missing, non-numeric or negative page number
 * and check the error body the application builds. Every request carries a Username header.
 */
package com.dortedex.module.service.api;

import com.dortedex.module.service.EngageProModuleServiceApplication;
import com.dortedex.module.service.api.impl.ModuleService;
import com.dortedex.module.service.entity.Module;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import static org.hamcrest.collection.IsCollectionWithSize.hasSize;
import static org.mockito.Mockito.anyInt;
import static org.mockito.Mockito.anyString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@RunWith(SpringJUnit4ClassRunner.class)
@SpringBootTest
@ContextConfiguration(classes = EngageProModuleServiceApplication.class)
@ActiveProfiles({"test", "dev"})
public class ModuleDeviceApiTest {

    // Rebuilt before each test from the injected context, so requests pass through the
    // application's real controllers and exception handling.
    private MockMvc mockMvc;
    @Autowired
    private WebApplicationContext wac;

    @Autowired
    private ModuleService moduleService;

    @Before
    public void setUp() {
        this.mockMvc = MockMvcBuilders.webAppContextSetup(this.wac).build();
    }

    @Test
    public void getAllModuleReturnAllModulesByPageNo() throws Exception {
        List<Module> moduleList = new ArrayList<>();
        Module module1 = Module.builder()
                .id(1L)
                .name("CRM")
                .category("Application")
                .build();

        Module module2 = Module.builder()
                .id(2L)
                .name("EngagePro")
                .category("Weblink")
                .build();

        moduleList.add(module1);
        moduleList.add(module2);

        // The matchers accept any page number and any user name, so the stub answers whatever the
        // controller passes for pageno=1 and "testuser1".
        Mockito.when(moduleService.getModulesForDevice(anyInt(), anyString())).thenReturn(moduleList);

        // The response root must be a JSON array of two elements, one per module in the stubbed
        // list.
        mockMvc.perform(get("/module/device?pageno=1")
                .header("Username", "testuser1"))
                .andExpect(jsonPath("$", hasSize(2)));
    }

    @Test
    public void getAllModuleThrowMissingServletRequestParameterExceptionWhenPageNoIsNotPassed() throws Exception {
        // Without pageno the request should fail before reaching the service, yielding exactly one
        // error titled "Required Parameter Not present"; the HTTP status is not checked here.
        mockMvc.perform(get("/module/device")
                .header("Username", "testuser1"))
                .andExpect(jsonPath("$.errors", hasSize(1)))
                .andExpect(jsonPath("$.errors.[0].title").value("Required Parameter Not present"));

    }

    @Test
    public void getAllModuleGiveBadRequestWhenStringPassedInPageNo() throws Exception {
        // The quotes are part of the value, so the parameter is the text 'abc' and cannot become a
        // number; a 400 with a single error is expected.
        mockMvc.perform(get("/module/device?pageno='abc'")
                .header("Username", "testuser1"))
                .andExpect(jsonPath("$.errors", hasSize(1)))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void getAllModuleThrowClientExceptionWhenNegativePageNoPassed() throws Exception {
        // A parseable but negative page number is expected to be rejected with a detail message
        // about the page number; only the error body is checked, not the status.
        mockMvc.perform(get("/module/device?pageno=-2")
                .header("Username", "testuser1"))
                .andExpect(jsonPath("$.errors", hasSize(1)))
                .andExpect(jsonPath("$.errors.[0].detail").value("Page number must be greater than zero"));
    }
}
