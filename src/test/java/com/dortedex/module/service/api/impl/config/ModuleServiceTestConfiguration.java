/*
 * Active only under the "test" profile, this configuration replaces ModuleService, CategoryService
 * and ChannelService with Mockito mocks so web-layer tests can stub them.
 */
package com.dortedex.module.service.api.impl.config;

import com.dortedex.module.service.api.impl.CategoryService;
import com.dortedex.module.service.api.impl.ChannelService;
import com.dortedex.module.service.api.impl.ModuleService;

import org.mockito.Mockito;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Profile;

@Profile("test")
@Configuration
public class ModuleServiceTestConfiguration {

    @Bean
    @Primary
    public ModuleService moduleService() {
        return Mockito.mock(ModuleService.class);
    }

    @Bean
    @Primary
    public CategoryService categoryService() {
        return Mockito.mock(CategoryService.class);
    }

    @Bean
    @Primary
    public ChannelService channelService() {
        return Mockito.mock(ChannelService.class);
    }

}
