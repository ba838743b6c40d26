/*
 * Serves the api/wall-post-image endpoints: create, update and delete pass a WallPostImage body to
 * WallPostImageService, and a paged listing and an id lookup return WallPostImageDTOs. Write calls
 * first hand the Authorization header to AuthService.isAdmin, and listing hands it to
 * isAuthenticated. Listing fetches a page from the service, then replaces each DTO's url and
 * url_es with a resized variant built by AppUtils.getResizedUrl. The width comes from the request
 * when positive, otherwise from the stored configuration. The id lookup takes no token.
 */
package com.fenvidor.focus.server.wallpostimage.controller;

import com.cloudinary.Cloudinary;
import com.cloudinary.utils.ObjectUtils;
import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.wallpost.request.GetWallPostImagesRequest;
import com.fenvidor.focus.server.wallpostimage.dto.WallPostImageDTO;
import com.fenvidor.focus.server.wallpostimage.entity.WallPostImage;
import com.fenvidor.focus.server.wallpostimage.request.GetWallPostImageByIdRequest;
import com.fenvidor.focus.server.wallpostimage.service.WallPostImageService;

import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers may call these endpoints cross-origin only from the single origin listed here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping(value = { "api/wall-post-image" })
public class WallPostImageController {

    @Autowired
    private AuthService authService;

    @Autowired
    private WallPostImageService wallPostImageService;

    @Autowired
    private MessageService messageService;

    // In this class, this repository is read only to supply the fallback image width.
    @Autowired
    private ConfigurationRepository configurationRepository;

    @PostMapping(value = "/create")
    @ResponseBody
    public ResponseEntity<WallPostImageDTO> create(@RequestHeader(value = "Authorization") String token,
                                                   @RequestBody WallPostImage wallPostImage) {
        this.authService.isAdmin(token);
        return new ResponseEntity<WallPostImageDTO>(this.wallPostImageService.create(wallPostImage), HttpStatus.OK);
    }

    @PostMapping(value = "/update")
    @ResponseBody
    public ResponseEntity<WallPostImageDTO> update(@RequestHeader(value = "Authorization") String token,
                                                   @RequestBody WallPostImage wallPostImage) {
        this.authService.isAdmin(token);
        return new ResponseEntity<WallPostImageDTO>(this.wallPostImageService.update(wallPostImage), HttpStatus.OK);
    }

    @PostMapping(value = "/delete")
    @ResponseBody
    public ResponseEntity<Message> delete(@RequestHeader(value = "Authorization") String token,
                                          @RequestBody WallPostImage wallPostImage) {
        this.authService.isAdmin(token);
        this.wallPostImageService.delete(wallPostImage);
        Message message = new Message();
        // The reply text is looked up by message key through MessageService rather than written
        // here.
        message.setMessage(this.messageService.getMessage("the.wall.post.image.is.deleted.successfully"));
        return new ResponseEntity<Message>(message, HttpStatus.OK);
    }

    @PostMapping(value = "/get-wall-post-images")
    public ResponseEntity<Page<WallPostImageDTO>> getWallPostImages(@RequestHeader(value = "Authorization") String token,
                                                                    @RequestBody GetWallPostImagesRequest request) {
        this.authService.isAuthenticated(token);
        // A missing, zero or negative request width falls back to the configured wow_image_width;
        // for example, a request width of 300 is used as is, while null or 0 takes the configured
        // value.
        int image_width = 0;
        if (request.getImage_width() != null && request.getImage_width() > 0) {
            image_width = request.getImage_width();
        } else {
            image_width = this.configurationRepository.getConfiguration().getWow_image_width();
        }
        // A new Cloudinary client is built on every listing call, and here it serves only to build
        // resized URLs.
        Cloudinary cloudinary = new Cloudinary(ObjectUtils.asMap(
                "cloud_name", "YOUR_CLOUD_NAME",
                "api_key", "YOUR_API_KEY",
                "api_secret", "YOUR_API_SECRET"
        ));
        // The title filter and the paging and sort values are passed to the service unchanged.
        Page<WallPostImageDTO> pagedResult = this.wallPostImageService.getWallPostImages(request.getTitle(), request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy());

        // This copy exists because the lambda below may capture only an effectively final
        // variable, and image_width is assigned on two branches.
        int finalImage_width = image_width;

        // Rewrite each image URL to a resized variant of the requested width
        Page<WallPostImageDTO> wallPostImages = new PageImpl(
                pagedResult.stream().peek(
                        wallPostImage -> {
                            // peek changes the DTOs of the fetched page in place, and both
                            // language URLs are resized to the same width.
                            wallPostImage.setUrl(AppUtils.getResizedUrl(cloudinary, finalImage_width, wallPostImage.getUrl()));
                            wallPostImage.setUrl_es(AppUtils.getResizedUrl(cloudinary, finalImage_width, wallPostImage.getUrl_es()));
                        }
                ).collect(Collectors.toList()),
                pagedResult.getPageable(),
                pagedResult.getTotalElements());
        // The new page keeps the original pageable and total element count, so clients see the
        // same page numbers and totals as the service returned.
        return new ResponseEntity<Page<WallPostImageDTO>>(wallPostImages, new HttpHeaders(), HttpStatus.OK);
    }

    @PostMapping(value = "/get-by-id")
    public ResponseEntity<WallPostImageDTO> getById(@RequestBody GetWallPostImageByIdRequest request) {
        // The id from the request body is passed straight to the service, and the result is
        // returned with status 200.
        return new ResponseEntity<WallPostImageDTO>(this.wallPostImageService.getById(request.getId()), HttpStatus.OK);
    }

}
