package com.dortedex.module.service.api.impl;

import com.dortedex.module.service.entity.Channel;

import java.util.List;

/**
 * Read access to Channel entities, selected by id.
 */
public interface ChannelService {
	
	  /** 
     * This method will return channels by given channel Ids 
     * 
     * @param channelIds
     * @return List<Channel>
     */
    List<Channel> getChannelsById(List<Long> channelIds);

}
