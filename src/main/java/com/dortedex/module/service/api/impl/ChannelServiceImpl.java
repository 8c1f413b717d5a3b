/*
 * Looks up channels for a list of ids through the repository, inside a transaction.
 */
package com.dortedex.module.service.api.impl;

import com.dortedex.module.service.entity.Channel;
import com.dortedex.module.service.repository.ChannelRepository;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ChannelServiceImpl implements ChannelService {

	@Autowired private ChannelRepository channelRepository;
	
	/**
     * {@inheritDoc}
     */
	@Override
	public List<Channel> getChannelsById(List<Long> channelIds) {
		// Passes the id list to findAllByIdIn as given.
		return channelRepository.findAllByIdIn(channelIds);
	}
	
	
}
