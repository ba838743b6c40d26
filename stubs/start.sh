#!/bin/bash
# Compiles the local stand-ins for outside hosts (stubs/*.java) and starts each in the background,
# unless something already answers on its port. Logs go to target/stubs-<Name>.log.
cd "$(dirname "$0")/.." || exit 1
mkdir -p target
javac -d target/stubs-classes stubs/*.java || exit 1
start() { # name port
    if (exec 3<>"/dev/tcp/127.0.0.1/$2") 2>/dev/null; then
        echo "$1: port $2 already answers"
    else
        nohup java -cp target/stubs-classes "$1" > "target/stubs-$1.log" 2>&1 &
        echo "$1: started on port $2 (pid $!)"
    fi
}
start PushStub 18101
start TwilioStub 18102
start StripeStub 18103
start CloudinaryStub 18104
start VimeoStub 18105
start YouTubeStub 18106
start PayKickStartStub 18107
start CleverStub 18108
# Mail: GreenMail (com.icegreen, from Maven Central): SMTP 127.0.0.1:3025, IMAP 3143 (any user), its own API on 18100.
if (exec 3<>"/dev/tcp/127.0.0.1/3025") 2>/dev/null; then
    echo "GreenMail: port 3025 already answers"
else
    jar=target/stubs/greenmail-standalone-2.1.3.jar
    [ -f "$jar" ] || mvn -q -B dependency:copy -Dartifact=com.icegreen:greenmail-standalone:2.1.3 -DoutputDirectory=target/stubs
    nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.imap -Dgreenmail.api.port=18100 -Dgreenmail.hostname=127.0.0.1 -Dgreenmail.auth.disabled -jar "$jar" > target/stubs-GreenMail.log 2>&1 &
    echo "GreenMail: started on port 3025 (pid $!)"
fi
