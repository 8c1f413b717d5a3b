/*
 * Unit test for ChannelServiceImpl using a mocked ChannelRepository injected via Mockito
 * annotations. It stubs the id lookup with two channels that share a role list and checks both the
 * count and that role data stays attached to the returned channels.
 */
package com.dortedex.module.service.api.impl;

import com.dortedex.module.service.entity.CRMRole;
import com.dortedex.module.service.entity.Channel;
import com.dortedex.module.service.repository.ChannelRepository;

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

@RunWith(SpringJUnit4ClassRunner.class)
public class ChannelServiceTest {
    @Mock
    private ChannelRepository channelRepository;

    @InjectMocks
    private ChannelServiceImpl channelService;

    @Before
    public void setup() {
        MockitoAnnotations.initMocks(this);
    }

    @Test
    public void getChannelsByIdReturnChannelList() {

        List<CRMRole> roles = new ArrayList<>();
        CRMRole r1 = CRMRole.builder().id(1L).name("role1").build();
        CRMRole r2 = CRMRole.builder().id(2L).name("role2").build();
        roles.add(r1);
        roles.add(r2);

        List<Channel> channels = new ArrayList<>();
        Channel c1 = Channel.builder()
                .id(1L)
                .name("Sales")
                .roles(roles)
                .build();

        Channel c2 = Channel.builder()
                .id(2L)
                .name("CSM")
                .roles(roles)
                .build();

        channels.add(c1);
        channels.add(c2);

        // anyList makes the stub answer for any id list, including the empty one passed below.
        Mockito.when(channelRepository.findAllByIdIn(Mockito.anyList())).thenReturn(channels);

        // Because the stub ignores its argument, an empty id list still yields both channels.
        List<Channel> result = channelService.getChannelsById(new ArrayList<>());
        Assert.assertEquals(2, result.size());
        // The first channel's first role is r1, so its name must be "role1".
        Assert.assertEquals("role1", result.get(0).getRoles().get(0).getName());
    }

}
