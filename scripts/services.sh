#!/usr/bin/env bash
# Installs when missing and starts in the background, idempotently, what the service and its tests
# need on 127.0.0.1: MariaDB (3306, database and user "operation"), Redis (6379), the SMS stand-in
# (18090) and the MQ stand-in, Apache RocketMQ name server (9876) + broker (10911) with the topic.
# Logs: /tmp/operation-services/*.log
set -euo pipefail
cd "$(dirname "$0")/.."
LOG=/tmp/operation-services
mkdir -p "$LOG"
export DEBIAN_FRONTEND=noninteractive

up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_up() {
    for _ in $(seq 120); do up "$1" && return; sleep 0.5; done
    echo "$2 did not start on port $1, see $LOG/$2.log" >&2; exit 1
}
bg() { local name=$1; shift; setsid nohup "$@" >"$LOG/$name.log" 2>&1 </dev/null & }

missing=()
for p in mariadb-server redis-server; do dpkg -s "$p" >/dev/null 2>&1 || missing+=("$p"); done
if [ ${#missing[@]} -gt 0 ]; then apt-get update -q && apt-get install -y -q "${missing[@]}"; fi

if ! up 3306; then
    [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql >"$LOG/mariadb-install.log" 2>&1
    mkdir -p /run/mysqld && chown mysql /run/mysqld
    bg mariadb mysqld_safe --user=mysql --bind-address=127.0.0.1 --port=3306
    wait_up 3306 mariadb
fi
for _ in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 0.5; done
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS operation CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'operation'@'localhost' IDENTIFIED BY 'operation';
CREATE USER IF NOT EXISTS 'operation'@'127.0.0.1' IDENTIFIED BY 'operation';
GRANT ALL ON operation.* TO 'operation'@'localhost', 'operation'@'127.0.0.1';
SQL

up 6379 || redis-server --bind 127.0.0.1 --port 6379 --daemonize yes --dir "$LOG" --logfile "$LOG/redis.log"
wait_up 6379 redis

up 18090 || bg sms java stubs/SmsServer.java 18090
wait_up 18090 sms

CP="$LOG/rocketmq-classpath.txt"
mvn -B -q -f stubs/rocketmq/pom.xml dependency:build-classpath -Dmdep.outputFile="$CP" >"$LOG/rocketmq-mvn.log" 2>&1 \
    || { echo "RocketMQ classpath failed, see $LOG/rocketmq-mvn.log" >&2; exit 1; }
RMQ=(java -cp "$(cat "$CP")" -Drocketmq.home.dir=stubs/rocketmq --add-opens java.base/java.nio=ALL-UNNAMED
    --add-opens java.base/sun.nio.ch=ALL-UNNAMED --add-opens java.base/jdk.internal.ref=ALL-UNNAMED)
up 9876 || bg namesrv "${RMQ[@]}" -Xmx128m org.apache.rocketmq.namesrv.NamesrvStartup -c stubs/rocketmq/namesrv.conf
wait_up 9876 namesrv
up 10911 || bg broker "${RMQ[@]}" -Xmx256m org.apache.rocketmq.broker.BrokerStartup -c stubs/rocketmq/broker.conf
wait_up 10911 broker
# The broker registers with the name server just after it listens: retry until the topic is made.
for _ in $(seq 20); do
    "${RMQ[@]}" org.apache.rocketmq.tools.command.MQAdminStartup updateTopic -n 127.0.0.1:9876 \
        -c DefaultCluster -t operation_topic >"$LOG/topic.log" 2>&1 && grep -q success "$LOG/topic.log" && break
    sleep 1
done
grep -q success "$LOG/topic.log" || { echo "MQ topic not created, see $LOG/topic.log" >&2; exit 1; }
echo "services up: mariadb 3306, redis 6379, sms 18090, rocketmq 9876/10911 (topic operation_topic)"
