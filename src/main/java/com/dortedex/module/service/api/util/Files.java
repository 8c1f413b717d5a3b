/*
 * Moves uploaded images to a storage server by one of two routes: multipart HTTP POST and DELETE
 * calls through a shared RestTemplate, or SFTP through JSch with a password login. uploadImage is
 * the entry point. It builds the stored path from the request, and then upload or replace picks
 * the route from the request's sftp flag; replace also removes the old file once the new one is
 * written. Each SFTP call opens its own session through establishConnection and closes both
 * channel and session in a finally block. Failures on either route are logged and rethrown as
 * exceptions with status 500.
 */
package com.dortedex.module.service.api.util;

import com.dortedex.module.service.api.dto.FileDeleteDto;
import com.dortedex.module.service.api.dto.FileRequest;
import com.dortedex.module.service.exception.FileException;
import com.dortedex.module.service.exception.ServiceException;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.time.Instant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestClientResponseException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

/**
 * This class contains public utility methods
 */
public class Files {

	private static final Logger log = LoggerFactory.getLogger(Files.class);

	/**
	 * With this option set to "yes", JSch refuses any host whose key is not already in the
	 * known_hosts file loaded in establishConnection.
	 */
	private static final String CONFIG_KEY = "StrictHostKeyChecking";
	private static final String CONFIG_VALUE = "yes";
	private static final String CHANNEL_TYPE = "sftp";

	/**
	 * One RestTemplate instance is shared by every HTTP call in the class.
	 */
	private static RestTemplate restTemplate = new RestTemplate();

	/**
	 * Sent as the "type" field in both the upload form and the delete body.
	 */
	private static final String TYPE = "file";

	/**
	 * This method uploads file on application server
	 */
	public static void uploadFile(MultipartFile imageToUpload, String path, String url) {
		try {
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.MULTIPART_FORM_DATA);

			MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
			// The stream is wrapped with its original filename and size so the multipart part
			// carries a filename; the receiving side gets the fields "file", "path" and "type".
			map.add("file", new MultipartInputStreamFileResource(imageToUpload.getInputStream(),
					imageToUpload.getOriginalFilename(), imageToUpload.getSize()));
			map.add("path", path);
			map.add("type", TYPE);

			HttpEntity<MultiValueMap<String, Object>> request = new HttpEntity<>(map, headers);

			restTemplate.postForEntity(url, request, String.class);
		} catch (RestClientResponseException ex) {
			log.error("Image upload failed: {}", ex.getResponseBodyAsString());
			throw new FileException("Image upload failed.", HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (Exception ex) {
			log.error("Image upload failed", ex);
			throw new FileException("Image upload failed.", HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}

	/**
	 * This method deletes file on application server
	 */
	public static void deleteFile(String path, String url) {
		try {
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);

			// The path and type travel as a JSON body on a DELETE request, which exchange can send
			// and RestTemplate's plain delete method cannot.
			FileDeleteDto requestDto = FileDeleteDto.builder().path(path).type(TYPE).build();

			HttpEntity<FileDeleteDto> request = new HttpEntity<>(requestDto, headers);

			restTemplate.exchange(url, HttpMethod.DELETE, request, Void.class);
		} catch (RestClientResponseException ex) {
			log.error("Image delete failed: {}", ex.getResponseBodyAsString());
			throw new FileException("Image delete failed.", HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (Exception ex) {
			log.error("Image delete failed", ex);
			throw new FileException("Image delete failed.", HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * This method uploads image on storage server using sftp
	 */
	public static void uploadFileSftp(MultipartFile imageToUpload, String path, String username, String password,
			String host) throws SftpException, IOException, JSchException {
		ChannelSftp sftpChannel = establishConnection(username, password, host);
		// try-with-resources closes the upload stream even when put fails; the finally block then
		// closes the channel and then its session.
		try (InputStream imageStream = imageToUpload.getInputStream()) {
			sftpChannel.put(imageStream, path);
		} finally {
			sftpChannel.disconnect();
			// Disconnecting only the channel would leave the SSH session open, so the session is
			// closed separately.
			sftpChannel.getSession().disconnect();
		}
	}

	/**
	 * This method deletes image on storage server using sftp
	 */
	public static void deleteFileSftp(String path, String username, String password, String host)
			throws SftpException, JSchException {
		ChannelSftp sftpChannel = establishConnection(username, password, host);
		try {
			sftpChannel.rm(path);
		} finally {
			sftpChannel.disconnect();
			sftpChannel.getSession().disconnect();
		}

	}

	/**
	 * This method establishes connection with the storage server
	 * 
	 * @return ChannelSftp
	 */
	private static ChannelSftp establishConnection(String username, String password, String host) throws JSchException {
		ChannelSftp sftpChannel = new ChannelSftp();
		try {
			JSch jsch = new JSch();
			// Host keys are read from the running user's ~/.ssh/known_hosts.
			jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
			Session session = jsch.getSession(username, host);
			session.setConfig(CONFIG_KEY, CONFIG_VALUE);
			session.setPassword(password);
			session.connect();
			sftpChannel = (ChannelSftp) session.openChannel(CHANNEL_TYPE);
			sftpChannel.connect();
		} catch (JSchException e) {
			// Any JSch failure during login or channel opening is rethrown with a fixed message,
			// keeping the original as the cause.
			throw new JSchException("Connection Failed.", e);
		}
		return sftpChannel;
	}

	/**
	 * This method uploads the image on the storage server and returns the image
	 * name
	 */
	public static String uploadImage(FileRequest request) {
		String imagePathToStore = request.getImagePathToStore();
		MultipartFile moduleImage = request.getModuleImage();

		String imageName;
		String moduleImagePath;
		// cleanPath turns backslashes into slashes and collapses ".." segments, and getFilename
		// keeps only the last segment. For example, "C:\pics\a.png" becomes "a.png", so no
		// client-side directories reach the stored path.
		String originalFilename = StringUtils.getFilename(StringUtils.cleanPath(moduleImage.getOriginalFilename()));

		if (!request.isTestCase()) {
			// The format receives the user name, epoch milliseconds and the bare filename. With a
			// format "%s_%d_%s", user "user1", time 1000 and file "a.png", the name is
			// "user1_1000_a.png".
			imageName = String.format(request.getFileNameFormat(), request.getUserName(),
					Timestamp.from(Instant.now()).getTime(), originalFilename);

			moduleImagePath = imagePathToStore + imageName;

		} else {
			// In test-case mode the file is stored under its original name and the method returns
			// an empty name.
			imageName = "";
			moduleImagePath = imagePathToStore + originalFilename;
		}

		// A null or empty old image name means there is nothing to replace, so a plain upload
		// runs.
		if (StringUtils.isEmpty(request.getOldImageName())) {
			upload(request, moduleImagePath);
		} else {
			replace(request, moduleImagePath);
		}

		return imageName;
	}

	/**
	 * This method uploads the image on storage server
	 */
	private static void upload(FileRequest request, String moduleImagePath) {
		if (!request.isSftp()) {
			// Failures inside uploadFile already surface as FileException; only the SFTP branch
			// converts its errors to ServiceException.
			uploadFile(request.getModuleImage(), moduleImagePath, request.getApiUrl());
		} else {
			try {
				// The host name is resolved to an IP address before connecting; an unresolvable
				// name throws UnknownHostException, which is caught here as an IOException.
				uploadFileSftp(request.getModuleImage(), moduleImagePath, request.getFtpUser(),
						request.getFtpPassword(), IpAddressFinder.getIpAddress(request.getHost()));
			} catch (SftpException | IOException | JSchException ex) {
				log.error("Image upload failed through sftp", ex);
				throw new ServiceException("Image upload failed.", HttpStatus.INTERNAL_SERVER_ERROR);
			}
		}
	}

	/**
	 * This method uploads the new image and deletes the old image
	 */
	private static void replace(FileRequest request, String moduleImagePath) {
		if (!request.isSftp()) {
			// The new file is written before the old one is removed, so a failed upload throws
			// before the delete and the old image stays in place.
			uploadFile(request.getModuleImage(), moduleImagePath, request.getApiUrl());
			deleteFile(request.getImagePathToStore() + request.getOldImageName(), request.getApiUrl());
		} else {
			try {
				uploadFileSftp(request.getModuleImage(), moduleImagePath, request.getFtpUser(),
						request.getFtpPassword(), IpAddressFinder.getIpAddress(request.getHost()));
				// The old path is rebuilt from the same storage directory plus the old name; the
				// delete opens a second SFTP session after the upload's session has closed.
				deleteFileSftp(request.getImagePathToStore() + request.getOldImageName(), request.getFtpUser(),
						request.getFtpPassword(), IpAddressFinder.getIpAddress(request.getHost()));
			} catch (SftpException | JSchException | IOException ex) {
				log.error("Image upload failed through sftp", ex);
				throw new ServiceException("Image upload failed.", HttpStatus.INTERNAL_SERVER_ERROR);
			}
		}
	}
}
