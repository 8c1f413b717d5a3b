/*
 * Spring Data repository for Channel with Long ids; findAllByIdIn fetches a batch in one IN query,
 * omitting unmatched ids.
 */
package com.dortedex.module.service.repository;

import com.dortedex.module.service.entity.Channel;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ChannelRepository extends JpaRepository<Channel,Long> {
    List<Channel> findAllByIdIn(List<Long> ids);
}
