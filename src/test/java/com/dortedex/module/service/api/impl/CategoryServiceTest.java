/*
 * Unit tests for CategoryServiceImpl with a mocked CategoryRepository and no Spring context. Each
 * test stubs one repository query with two categories and checks the size of what the service
 * returns. The second test also checks that a category's channel list comes back, using the first
 * channel's name.
 */
package com.dortedex.module.service.api.impl;

import com.dortedex.module.service.entity.Category;
import com.dortedex.module.service.entity.Channel;
import com.dortedex.module.service.repository.CategoryRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Mock creation comes from initMocks in setup, not from this runner.
 */
@RunWith(SpringJUnit4ClassRunner.class)
public class CategoryServiceTest {

    @Mock
    private CategoryRepository categoryRepository;

    @InjectMocks
    private CategoryServiceImpl categoryService;

    @Before
    public void setup() {
        // Must run before each test so the mock repository exists and is injected into
        // categoryService; otherwise the service's repository field stays unset.
        MockitoAnnotations.initMocks(this);
    }

    @Test
    public void getCategoriesReturnAllCategory() {

        List<Category> categories = new ArrayList<>();
        Category category1 = Category.builder()
                .id(1L)
                .name("Sales")
                .build();

        Category category2 = Category.builder()
                .id(2L)
                .name("CSM")
                .build();

        categories.add(category1);
        categories.add(category2);

        // The service result can only hold two entries if it comes from this findAll stub.
        Mockito.when(categoryRepository.findAll()).thenReturn(categories);

        List<Category> result = categoryService.getCategories();
        Assert.assertEquals(2, result.size());
    }

    @Test
    public void getCategoriesByIdReturnCategoryList() {

        List<Channel> channels = new ArrayList<>();
        Channel c1 = Channel.builder().id(1L).name("channel1").build();
        Channel c2 = Channel.builder().id(2L).name("channel2").build();
        channels.add(c1);
        channels.add(c2);

        List<Category> categories = new ArrayList<>();
        Category category1 = Category.builder()
                .id(1L)
                .name("Sales")
                .channels(channels)
                .build();

        Category category2 = Category.builder()
                .id(2L)
                .name("CSM")
                .channels(channels)
                .build();

        categories.add(category1);
        categories.add(category2);

        // anyList matches whatever list the service passes, so the empty id list in the call below
        // still returns both categories.
        Mockito.when(categoryRepository.findAllByIdIn(Mockito.anyList())).thenReturn(categories);

        // An empty id list is enough here because the stub ignores the argument; this does not
        // test filtering by id.
        List<Category> result = categoryService.getCategoriesById(new ArrayList<>());
        Assert.assertEquals(2, result.size());
        // Both categories share the same channel list, so index 0 of the first category gives
        // "channel1".
        Assert.assertEquals("channel1", result.get(0).getChannels().get(0).getName());
    }

}
