/*
 * Serves the tail of a log file under logs/ as JSON, newest line first. getLogs maps the file
 * number to a name and reads the whole file into memory. It reverses a copy of the lines, pages
 * through them with skip and lines, and wraps that page with the total line count in a
 * LogResponse. A missing file gives 400 and a read error gives 500, each with a plain text
 * message.
 */
package com.fenvidor.focus.server.logging.controller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

public class LogController {
    private static final String LOG_DIR = "logs/";
    private static final String LOG_FILE_PATTERN = "production%i.log";

    @GetMapping("/api/logs")
    public ResponseEntity<?> getLogs(
            @RequestParam(defaultValue = "1") int file,
            @RequestParam(defaultValue = "100") int lines,
            @RequestParam(defaultValue = "0") int skip) {
        // "%i" is a rolling-file index placeholder, not a Java format specifier
        String logFileName = (file == 1) ? "production.log" : LOG_FILE_PATTERN.replace("%i", String.valueOf(file));
        try {
            // The relative path resolves against the process working directory; file=3, for
            // example, reads logs/production3.log.
            File logFile = new File(LOG_DIR + logFileName);
            if (!logFile.exists()) {
                return ResponseEntity.badRequest().body("Log file not found: " + logFileName);
            }

            try (BufferedReader reader = Files.newBufferedReader(Paths.get(LOG_DIR + logFileName))) {
                List<String> allLines = reader.lines().collect(Collectors.toList());
                List<String> reversedLines = allLines.stream()
                        .collect(Collectors.collectingAndThen(Collectors.toList(), lst -> {
                            Collections.reverse(lst);
                            return lst;
                        }))
                        .stream()
                        .skip(skip)
                        .limit(lines)
                        .collect(Collectors.toList());

                // Counts the whole file regardless of skip and lines, so a caller can work out how
                // many pages remain.
                long totalLines = allLines.size();

                // Create a response object
                LogResponse response = new LogResponse(totalLines, reversedLines);
                return ResponseEntity.ok(response);
            }
        } catch (IOException e) {
            return ResponseEntity.status(500).body("Error reading log file: " + e.getMessage());
        }
    }

    private long countLines(File file) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.lines().count();
        }
    }

    /**
     * Serialized through its getters, which gives the JSON properties totalLines and logs.
     */
    private static class LogResponse {
        private long totalLines;
        private List<String> logs;

        public LogResponse(long totalLines, List<String> logs) {
            this.totalLines = totalLines;
            this.logs = logs;
        }

        // Getters
        public long getTotalLines() {
            return totalLines;
        }

        public List<String> getLogs() {
            return logs;
        }
    }
}
